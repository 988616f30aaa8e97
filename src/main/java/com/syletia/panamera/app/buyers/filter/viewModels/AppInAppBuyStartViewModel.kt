/*
 * Backs the buyer-start app selection dialog. loadSelectionData puts the repository's DialogResult
 * into LiveData that the view reads through selectionData. The two tracking methods send view and
 * click events built on one shared parameter map. getBuyDeeplink builds the link into the
 * transaction listing for the car category filter. The class holds no state besides the selection
 * LiveData.
 */
package com.syletia.panamera.app.buyers.filter.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syletia.panamera.data.aia.AppSelectionBuyStartDataRepositoryImpl
import com.syletia.panamera.data.aia.TranslationResourceDatasource
import com.syletia.panamera.domain.aia.repository.AppSelectionDataRepository
import com.syletia.panamera.domain.common.tracking.repository.TrackingServiceV2
import di.AppComponent
import dialog.DialogResult
import olx.com.delorean.data.repository.DeeplinkExternalServiceImpl
import olx.com.delorean.domain.entity.AiaTrackingData
import olx.com.delorean.domain.repository.DeeplinkExternalService
import olx.com.delorean.domain.repository.EntryPointListing
import olx.com.delorean.domain.tracking.entity.AiaBrowsingMode
import olx.com.delorean.domain.tracking.entity.AiaFlowStep

class AppInAppBuyStartViewModel(
    private val appSelectionDataRepository: AppSelectionDataRepository,
    private val trackingService: TrackingServiceV2,
    private val deeplinkExternalService: DeeplinkExternalService
) : ViewModel() {
    /** As the default view-model provider makes it: the buyer-start choice, the app's tracking and the autos links. */
    constructor() : this(
        AppSelectionBuyStartDataRepositoryImpl(TranslationResourceDatasource(AppComponent.context)),
        AppComponent.Instances.trackingService().value,
        DeeplinkExternalServiceImpl(),
    )

    /**
     * Only this class writes it; outside code sees the read-only selectionData.
     */
    private val selectionResult = MutableLiveData<DialogResult>()
    val selectionData: LiveData<DialogResult> = selectionResult

    /**
     * All keys are fixed strings except app_type. It is read from the application-wide experience
     * LiveData on each call, so every event carries the experience that is current at that moment.
     */
    private fun buildTrackingParams(): Map<String, Any> {
        return mapOf(
            "select_from" to "cla_carousel",
            "flow_step" to "cla_car_category_bubble",
            "browsing_mode" to "classifieds",
            "app_type" to AppComponent.applicationExperienceLiveData.value.experience.toString()
        )
    }

    /**
     * Both nullable listing arguments are passed as null. The tracking data puts the autos
     * browsing mode in its first and fourth positions and the category-filter flow step in its
     * second.
     */
    fun getBuyDeeplink(): String {
        return deeplinkExternalService.getDeeplinkForTransactionListing(
            EntryPointListing.CarCategoryFilter,
            null,
            null,
            AiaTrackingData(
                AiaBrowsingMode.OLXAUTOS.value,
                AiaFlowStep.CATEGORY_FILTER.value,
                null,
                AiaBrowsingMode.OLXAUTOS.value
            )
        )
    }

    fun trackSelectClick(flowType: String) {
        trackingService.trackEvent("app_select_click", buildClickParams(flowType))
    }

    fun trackViewEvent() {
        trackingService.trackEvent("app_select_view", buildTrackingParams())
    }

    /**
     * For example, trackSelectClick("autos") sends the four view keys plus chosen_option =
     * "autos".
     */
    private fun buildClickParams(flowType: String): Map<String, Any> {
        val params = buildTrackingParams().toMutableMap()
        params["chosen_option"] = flowType
        return params
    }

    fun loadSelectionData() {
        // Setting value directly means this must run on the main thread. The repository result is
        // fetched synchronously.
        selectionResult.value = appSelectionDataRepository.fetch()
    }
}
