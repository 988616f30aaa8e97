/*
 * Shows a preferences screen whose single button opens a fixed deep link through DeepLinkActivity.
 */
package olx.com.delorean.view.preferences.autoposting

import android.content.Intent

import androidx.appcompat.widget.AppCompatButton

import butterknife.BindView

import base.BaseFragment

import com.norravia.olx.R

import olx.com.delorean.view.notificationCenter.deeplink.DeepLinkActivity

class PreferenceAutoPostingFragment : BaseFragment() {

    /**
     * ButterKnife binds this from the layout, and it must be bound before initializeViews attaches
     * the click listener.
     */
    @BindView(R.id.btn_home_banner_valid_cat)
    lateinit var btnHomeBannerValidCat: AppCompatButton

    private fun openDeepLink(deeplink: String?) {
        val deeplinkIntent = DeepLinkActivity.createIntent(deeplink)
        // The new-task flag allows the start from a non-activity context. If the fragment is
        // detached, context is null and nothing opens.
        deeplinkIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context?.startActivity(deeplinkIntent)
    }

    private fun onSellCarClick() {
        openDeepLink("https://www.marketplace.example/external_url/?url=https://www.marketplace.example/sell-car-android?redirection_type=webview")
    }

    override fun getLayout(): Int = R.layout.fragment_preference_auto_posting

    override fun initializeViews() {
        btnHomeBannerValidCat.setOnClickListener { onSellCarClick() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
