package com.syletia.panamera.app.seller.myAds.fragments

import olx.com.delorean.domain.service.ab.ABTestService

/** The toolbar's view model under the name the CXE landing's extends, which gives its home link as getHomeDeeplink(). */
abstract class ToolbarViewModel(abTestService: ABTestService) : BaseToolbarViewModel(abTestService) {

    abstract fun getHomeDeeplink(): String

    override fun homeDeeplink(): String = getHomeDeeplink()
}
