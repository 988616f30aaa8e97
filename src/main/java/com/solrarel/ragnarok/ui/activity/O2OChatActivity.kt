/*
 * Shows a chat-style screen for an ad with a recommended price range. On create it takes the image
 * loader, date repository and presenter from the Ragnarok component. It closes itself unless the
 * presenter supplies an ad with a price and allows the banner. Otherwise it fills the toolbar,
 * images, header, messages and two call-to-action buttons. A button click records a tracking event
 * through the presenter and then calls an open hook for subclasses. Booking results come back
 * through onBookingSuccess and showBookingError.
 */
package com.solrarel.ragnarok.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.solrarel.ragnarok.R
import com.solrarel.ragnarok.domain.entity.chat.ChatAd
import com.solrarel.ragnarok.domain.entity.message.MessageCTA
import com.solrarel.ragnarok.domain.entity.message.MessageCTAAction
import com.solrarel.ragnarok.domain.entity.recommendedprice.ChatAdWithRecommendPrice
import com.solrarel.ragnarok.domain.o2oChat.O2OPresenter
import com.solrarel.ragnarok.universal.ui.ui.widget.message.MessageCTAViewGroup
import hl.DateResourcesRepository
import jm.NameFormatter
import kq.ChatImageUtils
import mr.CtaClickListener
import imageloader.ImageLoader
import base.BaseActivity
import wm.O2oChatBinding
import zk.Ragnarok

open class O2OChatActivity : BaseActivity<O2oChatBinding>() {

    private var imageLoader: ImageLoader? = null
    private lateinit var dateUtils: DateResourcesRepository
    lateinit var o2oPresenter: O2OPresenter
    /**
     * Read once from the presenter in onCreate; after the guard there, it and its recommendPrice
     * are non-null for every later method.
     */
    private var chatAdWithPrice: ChatAdWithRecommendPrice? = null

    override fun getLayoutId(): Int {
        return R.layout.ragnarok_activity_o2o_chat
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageLoader = Ragnarok.component.provider.imageLoader
        dateUtils = Ragnarok.component.provider.dateResourcesRepository
        o2oPresenter = Ragnarok.component.provider.o2oPresenter
        chatAdWithPrice = o2oPresenter.chatAdWithRecommendPrice
        // Finishing and returning here keeps the later setup steps, which force-unwrap the ad and
        // its price, from running on missing data.
        if (chatAdWithPrice == null || chatAdWithPrice!!.recommendPrice == null || !o2oPresenter.shouldShowO2OBanner()) {
            finish()
            return
        }

        setupToolbar()

        loadImages()
        bindHeader()
        setupCtaGroup()
    }

    private fun bindHeader() {
        binding.adHeader.tvAdTitle.text = chatAdWithPrice!!.chatAd.title
        // Example: symbol S, min 100, max 200 gives "S 100 - S 200*".
        val price = (
            chatAdWithPrice!!.recommendPrice!!.currency.symbol + " " + chatAdWithPrice!!.recommendPrice!!.min +
                " - " + chatAdWithPrice!!.recommendPrice!!.currency.symbol + " " + chatAdWithPrice!!.recommendPrice!!.max + "*"
            )
        binding.adHeader.tvPriceRange.text = price

        binding.priceMessage.tvMessage.text = resources.getString(R.string.ragnarok_recommended_price)
        // Both message timestamps show the moment the header is bound, not a stored message time.
        binding.priceMessage.tvTime.text = dateUtils.formatDate(System.currentTimeMillis())
        binding.priceMessage.messageContainer.visibility = View.VISIBLE

        binding.greetingMessage.tvMessage.text = String.format(getString(R.string.ragnarok_hi_label), NameFormatter.format(Ragnarok.component.session.user.name))
        binding.greetingMessage.tvTime.text = dateUtils.formatDate(System.currentTimeMillis())
    }

    /**
     * When the loader is null, both the ad and the user images are left unloaded.
     */
    protected fun loadImages() {
        if (imageLoader != null) {
            ChatImageUtils.loadAdImage(imageLoader!!, binding.ivAd, chatAdWithPrice!!.chatAd)
        }

        if (imageLoader != null) {
            ChatImageUtils.loadUserImage(imageLoader!!, binding.ivUser, Ragnarok.component.session.user)
        }
    }

    protected fun setupToolbar() {
        binding.toolbar.setNavigationIcon(R.drawable.ragnarok_ic_back)
        binding.toolbar.setContentInsetStartWithNavigation(0)
        binding.toolbar.setContentInsetsAbsolute(0, 0)
        setSupportActionBar(binding.toolbar)
        // The action bar is non-null only because setSupportActionBar ran on the previous line, so
        // this order must stay.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = ""
        binding.toolbar.elevation = resources.getDimensionPixelSize(R.dimen.ragnarok_toolbar_elevation).toFloat()
    }

    private fun setupCtaGroup() {

        val group: MessageCTAViewGroup = binding.ctaGroup
        group.setCtas(buildCtas())
        group.setCtaEnabled(true)

        // Each handled action sends its tracking event before handing off to the subclass hook.
        // Actions other than the two built in buildCtas fall through the when and do nothing.
        group.setOnCtaClickListener(object : CtaClickListener {
            override fun onCtaClick(cta: MessageCTA) {
                when (cta.action) {
                    MessageCTAAction.SETUP_MEETING -> {
                        o2oPresenter.trackO2OHeaderTabCTA("book appoitnment")

                        openMeetingSetup(chatAdWithPrice!!.chatAd)
                    }
                    MessageCTAAction.REQUEST_CALL -> {
                        o2oPresenter.trackO2OHeaderTabCTA("get_callback")

                        // The price passed on is the presenter's recommendedPrice string, not the
                        // min and max range shown in the header.
                        requestCallback(chatAdWithPrice!!.chatAd, o2oPresenter.recommendedPrice)
                    }
                }
            }
        })
    }

    /**
     * The order of this list is the order the buttons appear in the group.
     */
    private fun buildCtas(): List<MessageCTA> {
        return listOf(
            MessageCTA(resources.getString(R.string.ragnarok_continue_booking), MessageCTAAction.SETUP_MEETING),
            MessageCTA(resources.getString(R.string.ragnarok_get_callback), MessageCTAAction.REQUEST_CALL)
        )
    }

    open fun openMeetingSetup(ad: ChatAd?) {
        // Implement this method in the activities which extend O2OChatActivity
    }

    /**
     * Like openMeetingSetup, this does nothing unless a subclass overrides it.
     */
    open fun requestCallback(ad: ChatAd?, price: String) {
    }

    /**
     * The presenter is told of the booking before the screen closes.
     */
    fun onBookingSuccess() {
        o2oPresenter.onO2OBookingSuccess()
        finish()
    }

    /**
     * Only a failed booking shows a message; true is ignored.
     */
    fun showBookingError(success: Boolean) {
        if (!success) {
            Toast.makeText(this, resources.getString(R.string.ragnarok_booking_error), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The toolbar's up arrow behaves like the back button, and returning true marks the event as
     * handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
