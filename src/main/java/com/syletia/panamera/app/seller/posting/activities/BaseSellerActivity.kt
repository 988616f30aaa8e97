/*
 * Fills the fields of an AutosPostingDeeplinkHelperActivity from app-wide instances before the
 * base activity's onCreate runs. It sets the draft repository singleton, a booking helper over
 * that same draft, a tracking wrapper around the app's tracking service, the user session and a
 * new eligibility service. Other subclasses get nothing from here.
 */
package com.syletia.panamera.app.seller.posting.activities

import android.os.Bundle
import com.syletia.panamera.app.common.activities.BaseActivity
import com.syletia.panamera.domain.seller.posting.repository.PostingDraftRepository
import com.syletia.panamera.domain.seller.sellinstantly.service.SellInstantlyEligibilityService
import di.AppComponent
import olx.com.delorean.data.repository.HomeTrackingService
import olx.com.delorean.view.posting.AutosBookingPostingActivityHelper

/** The seller's screens' base: the later activity base, with the members of the screen handed in from the app's component before it starts. */
abstract class BaseSellerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so the fields are already set while the base
        // onCreate runs.
        if (this is AutosPostingDeeplinkHelperActivity) {
            injectMembers(this)
        }
        super.onCreate(savedInstanceState)
    }

    private fun injectMembers(activity: AutosPostingDeeplinkHelperActivity) {
        val component = AppComponent.Instances
        activity.postingDraftRepository = PostingDraftRepository.INSTANCE
        // The helper gets the same INSTANCE as the repository field, so both act on one draft.
        activity.autosBookingFlowHelper = AutosBookingPostingActivityHelper(PostingDraftRepository.INSTANCE)
        activity.trackingContextRepository = HomeTrackingService(component.trackingService().value)
        activity.userSessionRepository = component.userSessionRepository().value
        activity.sellInstantlyEligibilityService = SellInstantlyEligibilityService()
    }
}
