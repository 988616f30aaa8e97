package com.syletia.panamera.app.seller.myAds.fragments

import androidx.lifecycle.ViewModel
import olx.com.delorean.domain.service.ab.ABTestService

/**
 * A home screen's toolbar: whether its dropdown offers the autos app (the app-in-app experiment), and the autos app's
 * home link that it hands over to, tagged with the toolbar it was opened from.
 */
abstract class BaseToolbarViewModel(private val abTestService: ABTestService) : ViewModel() {

    fun isAppInAppEnabled(): Boolean = abTestService.isAppInAppEnabled()

    abstract fun homeDeeplink(): String
}
