/*
 * Supplies the account screen's toolbar home deeplink and passes the A/B test service on to
 * BaseToolbarViewModel.
 */
package com.syletia.panamera.app.users.myAccount.viewmodel

import com.syletia.panamera.app.seller.myAds.fragments.BaseToolbarViewModel
import olx.com.delorean.domain.repository.DeeplinkExternalService
import olx.com.delorean.domain.repository.EntryPointHome
import olx.com.delorean.domain.service.ab.ABTestService

class ToolbarMyAccountViewModel(
    abTestService: ABTestService,
    private val deeplinkExternalService: DeeplinkExternalService
) : BaseToolbarViewModel(abTestService) {

    /**
     * Each call asks the service for a new link, always with the dropdown entry point.
     */
    override fun homeDeeplink(): String  = deeplinkExternalService.getDeeplinkForHome(EntryPointHome.FromDropdown)
}
