package com.syletia.panamera.app.buyers.adDetails.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.norravia.olx.R
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem
import helpers.UserIdentity
import mappers.TrackingMapper
import navigation.ActivityRouter

/**
 * An ad's call to action off its page (the damage gallery's): the chat with the seller. A logged-out buyer logs in
 * first, through the host activity, whose result comes back to handleActivityResult.
 */
class AdDetailCtasFragment : Fragment() {

    private val adItem get() = requireArguments().getSerializable("ad_item") as AdItem

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Button(inflater.context).apply {
            setText(R.string.ad_page_chat)
            setOnClickListener {
                if (UserIdentity.isLoggedIn()) openChat() else requireActivity().startActivityForResult(ActivityRouter.loginIntent(), LOGIN_FOR_CHAT)
            }
        }

    private fun openChat() {
        startActivity(ActivityRouter.getChatScreenIntent(null, TrackingMapper.toAdData(adItem),
            TrackingMapper.toUserData(adItem.user), requireArguments().getString("origin")))
    }

    /** A request of this fragment's came back done: logged in, the chat opens. */
    fun handleActivityResult(requestCode: Int) {
        if (requestCode == LOGIN_FOR_CHAT) {
            openChat()
        }
    }

    companion object {
        private const val LOGIN_FOR_CHAT = 668

        fun newInstance(adItem: AdItem, origin: String, fromGallery: Boolean) = AdDetailCtasFragment().apply {
            arguments = Bundle().apply {
                putSerializable("ad_item", adItem)
                putString("origin", origin)
            }
        }
    }
}
