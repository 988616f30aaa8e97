/*
 * Backs the seller-start app selection dialog in the same way as the buyer-start model. It exposes
 * the repository's DialogResult through selectionData and sends view and click events. It differs
 * in the select_from and flow_step values and in building a seller-flow link instead of a listing
 * link.
 */
package com.syletia.panamera.app.buyers.filter.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syletia.panamera.data.aia.AppSelectionSellStartDataRepositoryImpl
import com.syletia.panamera.data.aia.TranslationResourceDatasource
import com.syletia.panamera.domain.aia.repository.AppSelectionDataRepository
import com.syletia.panamera.domain.common.tracking.repository.TrackingServiceV2
import di.AppComponent
import dialog.DialogResult
import olx.com.delorean.data.repository.DeeplinkExternalServiceImpl
import olx.com.delorean.domain.entity.AiaTrackingData
import olx.com.delorean.domain.repository.DeeplinkExternalService
import unnamed.UserSession

class AppInAppSellStartViewModel(
    private val appSelectionDataRepository: AppSelectionDataRepository,
    private val trackingService: TrackingServiceV2,
    private val deeplinkExternalService: DeeplinkExternalService
) : ViewModel() {
    /** As the default view-model provider makes it: the seller-start choice for the user's country, the app's tracking and the autos links. */
    constructor() : this(
        AppSelectionSellStartDataRepositoryImpl(TranslationResourceDatasource(AppComponent.context), UserSession.getCountryCode() ?: ""),
        AppComponent.Instances.trackingService().value,
        DeeplinkExternalServiceImpl(),
    )

    private val selectionResult = MutableLiveData<DialogResult>()
    val selectionData: LiveData<DialogResult> = selectionResult

    /**
     * Starts from a copy of the view parameters, so chosen_option is the only added key. For
     * example, trackSelectClick("sell") sends five entries.
     */
    private fun buildClickParams(flowType: String): Map<String, Any> {
        val params = mutableMapOf<String, Any>()
        params.putAll(buildViewParams())
        params["chosen_option"] = flowType
        return params
    }

    /**
     * app_type is read from the application-wide experience LiveData at call time. The other three
     * values are fixed.
     */
    private fun buildViewParams() = mapOf(
        "select_from" to "cla_sell_start",
        "flow_step" to "cla_sell_start",
        "browsing_mode" to "classifieds",
        "app_type" to AppComponent.applicationExperienceLiveData.value.experience.toString()
    )

    fun trackSelectClick(flowType: String) {
        trackingService.trackEvent("app_select_click", buildClickParams(flowType))
    }

    fun trackViewEvent() {
        trackingService.trackEvent("app_select_view", buildViewParams())
    }

    /**
     * Asks for the seller flow with the "quote" argument. In the tracking data only the flow step
     * is set, to the used-car banner value, and the other three fields are null.
     */
    fun getSellDeeplink(): String {
        return deeplinkExternalService.getDeeplinkForSellerFlow(
            "quote",
            AiaTrackingData(null,"cla_used_car_banner",null,null)
        )
    }

    fun loadSelectionData() {
        // Sets value directly, so it must be called on the main thread.
        selectionResult.value = appSelectionDataRepository.fetch()
    }
}
