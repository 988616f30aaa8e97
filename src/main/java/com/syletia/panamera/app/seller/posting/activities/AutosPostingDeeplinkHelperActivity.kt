/*
 * Acts as a screen with no content of its own that decides whether to enter the autos booking
 * posting flow. On creation it waits for the sell-instantly eligibility answer and either finishes
 * or reads the launch extras, fills any missing location from the helper's selected place, and
 * moves on. A logged-in user goes straight to the posting screen. Otherwise login is started with
 * request code 11060, and its result decides between opening posting and finishing.
 */
package com.syletia.panamera.app.seller.posting.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.syletia.panamera.app.users.auth.activities.LoginActivity
import com.syletia.panamera.domain.common.tracking.repository.TrackingContextRepository
import com.syletia.panamera.domain.seller.posting.repository.PostingDraftRepository
import com.syletia.panamera.domain.seller.sellinstantly.service.SellInstantlyEligibilityService
import io.reactivex.observers.DisposableObserver
import javax.inject.Inject
import navigation.ActivityRouter
import olx.com.delorean.domain.repository.UserSessionRepository
import olx.com.delorean.view.posting.AutosBookingPostingActivityHelper

class AutosPostingDeeplinkHelperActivity :
    BaseSellerActivity() {

    @Inject
    lateinit var autosBookingFlowHelper: AutosBookingPostingActivityHelper

    @Inject
    lateinit var postingDraftRepository: PostingDraftRepository

    @Inject
    lateinit var trackingContextRepository: TrackingContextRepository

    @Inject
    lateinit var userSessionRepository: UserSessionRepository

    @Inject
    lateinit var sellInstantlyEligibilityService: SellInstantlyEligibilityService

    /**
     * Stays 0 unless resolveLocation copies an id from the helper's selected place, because the
     * intent extras never set it.
     */
    private var placeId: Long = 0L
    private var placeLatitude: Double = 0.0
    private var placeLongitude: Double = 0.0
    private var pageOrigin: String = ""
    private var landingScreen: String = ""
    private var locationName = ""
    private var adId: String = ""

    /**
     * Only the first value that arrives is acted on: handleEligibility disposes the observer
     * before branching, so a later change cannot start the flow a second time. An error also
     * disposes and closes the screen.
     */
    private fun observeSellInstantlyEnabled() {
        sellInstantlyEligibilityService.isSellInstantlyEnabled()
            .distinctUntilChanged()
            .subscribe(object : DisposableObserver<Boolean>() {
                override fun onNext(isEnabled: Boolean) = handleEligibility(isEnabled)

                override fun onError(e: Throwable) {
                    dispose()
                    closeActivity()
                }

                override fun onComplete() {
                }

                private fun handleEligibility(isEnabled: Boolean) {
                    dispose()
                    if (isEnabled) startFlow() else closeActivity()
                }
            })
    }

    private fun startFlow() {
        retrieveIntentData(intent)
        resolveLocation()
        if (isUserLoggedIn()) openAutosBookingPosting()
        else startActivityForResult(LoginActivity.createIntent(), 11060)
    }

    private fun retrieveIntentData(intent: Intent) {
        intent.extras?.let {
            // A missing source or landing_screen becomes a single space, not an empty string,
            // while a missing loc_name or ad_id becomes empty.
            pageOrigin = it.getString("source", " ")
            landingScreen = it.getString("landing_screen", " ")
            placeLatitude = it.getDouble("loc_lat", 0.0)
            placeLongitude = it.getDouble("loc_lon", 0.0)
            locationName = it.getString("loc_name", "")
            adId = it.getString("ad_id", "")
        }
    }

    private fun resolveLocation() {
        // A zero latitude, a zero longitude or an empty name counts as missing, and then all four
        // location fields are replaced together. For example, loc_lat 12.9 with loc_lon 0.0
        // overwrites both coordinates. If the helper has no selected place, the values read from
        // the extras are kept.
        if (placeLatitude == 0.0 || placeLongitude == 0.0 || locationName.isEmpty()) {
            autosBookingFlowHelper.selectedPlace?.let { placeDescription ->
                placeId = placeDescription.id.toLong()
                locationName = placeDescription.name
                placeLatitude = placeDescription.latitude
                placeLongitude = placeDescription.longitude
            }
        }
    }

    private fun openAutosBookingPosting() {
        startActivity(
            ActivityRouter.autosBookingPostingIntent(
                landingScreen,
                placeId,
                locationName,
                placeLatitude,
                placeLongitude,
                adId,
                intent.getIntExtra("request_code", 0),
                pageOrigin
            )
        )
        // Finishing here means back from the posting screen does not return to this empty helper.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful login with this activity's own code continues, using the location
        // fields already resolved in startFlow. A cancelled login or any other result closes the
        // screen.
        if (requestCode == 11060 && resultCode == Activity.RESULT_OK)
            openAutosBookingPosting()
        else finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The eligibility check runs on every creation, including recreation with saved state,
        // because savedInstanceState is not examined.
        observeSellInstantlyEnabled()
    }

    private fun closeActivity() = finish()

    /**
     * The user counts as logged in when the stored user id is neither null nor empty.
     */
    private fun isUserLoggedIn() = !TextUtils.isEmpty(userSessionRepository.getUserIdLogged())
}
