/*
 * Records a buyer's choice to attach or not attach an inspection report to an ad, and sends that
 * choice to the backend. setAdItem must run first to store the ad and whether it is new. submit
 * then logs a tracking event at once and launches a coroutine in viewModelScope that calls
 * submitConsent. The coroutine passes the result to onSuccess or onError.
 */
package com.syletia.panamera.app.buyers.adDetails.viewModels

import androidx.lifecycle.viewModelScope
import bx.AbTestService
import com.syletia.panamera.domain.buyers.addetails.repository.ADPTrackingService
import com.syletia.panamera.domain.buyers.addetails.usecase.ReportAttachConsentAction
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem
import com.syletia.panamera.domain.users.profile.tracking.ProfileTrackingService
import kotlinx.coroutines.launch

class MyItemDetailsViewModel(
    private val reportAttachConsentAction: ReportAttachConsentAction,
    private val trackingService: ADPTrackingService,
    private val profileTrackingService: ProfileTrackingService,
) : AbTestService() {

    /**
     * Null until setAdItem runs; while it is null, submit still tracks the event but skips the
     * network call and reports neither success nor failure.
     */
    private var adItem: AdItem? = null
    private var isNewAd: Boolean = false

    /**
     * The event name follows the choice (true gives the "tap_confirm" name), and the last argument
     * uses the flag stored by setAdItem to tell new ads from existing ones.
     */
    private fun trackConsent(isConsented: Boolean) {
        val executeAction =
            if (isConsented) "inspection_details_to_ad_tap_confirm" else "inspection_details_to_ad_tap_ignore"
        trackingService.trackItemDetailConsent(
            executeAction,
            adItem?.id,
            adItem?.categoryId,
            profileTrackingService.getProfileOrigin(),
            if (isNewAd) "inspection_details_to_new_ad" else "inspection_details_to_existing_ad",
        )
    }

    fun setAdItem(adItem: AdItem, isNewAd: Boolean) {
        this.adItem = adItem
        this.isNewAd = isNewAd
    }

    fun submit(isConsented: Boolean) {
        trackConsent(isConsented)
        viewModelScope.launch {
            try {
                // The call runs only when both the ad and its inspection info are present. A false
                // result becomes onError with a bare Exception, and any Throwable thrown during
                // the call is also passed to onError.
                if (adItem != null && adItem?.inspectionInfo != null)
                    if (
                        reportAttachConsentAction.submitConsent(
                            adItem!!.id,
                            adItem!!.inspectionInfo.inspectionId,
                            isConsented,
                        )
                    ) onSuccess() else onError(Exception())
            } catch (e: Throwable) {
                onError(e)
            }
        }
    }
}
