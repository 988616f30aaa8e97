package com.solrarel.ragnarok.domain.o2oChat

import com.solrarel.ragnarok.domain.entity.recommendedprice.ChatAdWithRecommendPrice
import di.AppComponent

/**
 * The O2O chat's banner: the ad with its recommended price, handed in by whoever opens the chat; it is shown until
 * an appointment is booked from it.
 */
class O2OPresenter {

    var chatAdWithRecommendPrice: ChatAdWithRecommendPrice? = null

    private var booked = false

    /** The recommended range as the callback request carries it, "min-max". */
    val recommendedPrice: String
        get() = chatAdWithRecommendPrice?.recommendPrice?.let { "${it.min}-${it.max}" } ?: ""

    fun shouldShowO2OBanner(): Boolean = !booked

    fun trackO2OHeaderTabCTA(cta: String) {
        AppComponent.getComponent().getLogger().log("o2o_header_cta: $cta")
    }

    fun onO2OBookingSuccess() {
        booked = true
    }
}
