/*
 * Gives this landing screen's toolbar its home link by overriding the base toolbar view model and
 * asking the deeplink service for the home link with the dropdown entry point. The A/B test
 * service goes unchanged to the base class.
 */
package com.syletia.panamera.app.buyers.cxe.viewModels

import com.syletia.panamera.app.seller.myAds.fragments.ToolbarViewModel
import olx.com.delorean.domain.repository.DeeplinkExternalService
import olx.com.delorean.domain.repository.EntryPointHome
import olx.com.delorean.domain.service.ab.ABTestService

class ToolbarCxeLandingViewModel(
    abTestService: ABTestService,
    private val deeplinkExternalService: DeeplinkExternalService
) : ToolbarViewModel(abTestService) {

    override fun getHomeDeeplink(): String = deeplinkExternalService.getDeeplinkForHome(EntryPointHome.FromDropdown)
}
