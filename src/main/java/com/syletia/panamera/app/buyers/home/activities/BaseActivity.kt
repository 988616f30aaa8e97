/*
 * Base of the home activities. For a BottomNavActivity, onCreate fills its services from
 * AppComponent.Instances before the base onCreate runs; any other subclass is created without
 * injection. One HomeTrackingService serves every tracking role, and the presenter and the posting
 * interactor share one user session repository.
 */
package com.syletia.panamera.app.buyers.home.activities

import android.os.Bundle
import di.AppComponent
import olx.com.delorean.data.repository.HomeTrackingService
import olx.com.delorean.data.repository.datasource.FeatureToggleDeviceStorage
import olx.com.delorean.domain.service.RateUsService
import posting.StartPostingInteractor
import presenters.BottomNavPresenter

/** The home's base: the later activity base, with the home's members handed in from the app's component before it starts. */
open class BaseActivity : com.syletia.panamera.app.common.activities.BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, so every field is already set when the base
        // class's creation runs.
        if (this is BottomNavActivity) {
            injectMembers(this)
        }
        super.onCreate(savedInstanceState)
    }

    private fun injectMembers(activity: BottomNavActivity) {
        val component = AppComponent.Instances
        // A single wrapper instance is assigned to all six tracking-related fields below.
        val tracking = HomeTrackingService(component.trackingService().value)
        val session = component.userSessionRepository().value
        activity.userSessionRepository = session
        activity.abTestService = component.abTestService().value
        activity.updateCountryConfigurationService = component.countryConfigurationManager
        activity.featureToggleDeviceStorage = FeatureToggleDeviceStorage(component.localRepository)
        activity.trackingService = tracking
        activity.profileTrackingService = tracking
        activity.appStartUpTrackingService = tracking
        activity.listingTrackingService = tracking
        activity.platformTrackingService = tracking
        activity.trackingContextRepository = tracking
        // An object with an empty body, so every member keeps the interface's default
        // implementation.
        activity.rateUsService = object : RateUsService {}
        activity.startPostingInteractor = StartPostingInteractor(session)
        // Reads the feature toggle storage assigned above, so that assignment must come first.
        activity.presenter = BottomNavPresenter(session, activity.featureToggleDeviceStorage)
    }
}
