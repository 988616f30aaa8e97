/*
 * Backs the app selection screen. loadLayout fetches the dialog items from the injected repository
 * and publishes them as a Success state, while the view and click handlers send tracking events
 * whose params share one base map. Choosing a flow stores the matching application experience
 * before the click is tracked, so that event's app_type is read after the new experience was set.
 */
package com.syletia.panamera.app.users.onboarding.viewmodel.appselection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syletia.panamera.data.common.BlueBox
import com.syletia.panamera.domain.aia.repository.AppSelectionDataRepository
import com.syletia.panamera.domain.buyers.home.usecase.SetAppInAppPreselectedUseCase
import com.syletia.panamera.domain.common.tracking.repository.TrackingServiceV2
import com.syletia.panamera.domain.shell.ApplicationExperienceRepository
import dialog.DialogResult
import experience.ApplicationExperience
import kotlinx.coroutines.launch
import viewstate.CarInfoUseCase

class AppInAppSelectionViewModel(
    private val appSelectionDataRepository: AppSelectionDataRepository,
    private val trackingService: TrackingServiceV2,
    private val applicationExperienceRepository: ApplicationExperienceRepository,
    private val setAppInAppPreselectedUseCase: SetAppInAppPreselectedUseCase
) : ViewModel() {

    /**
     * Starts as Initial until loadLayout posts Success. state exposes this same object, typed as
     * MutableLiveData.
     */
    private val stateLiveData = MutableLiveData<CarInfoUseCase<DialogResult>>(CarInfoUseCase.Initial)
    val state: MutableLiveData<CarInfoUseCase<DialogResult>> = stateLiveData

    fun loadLayout() {
        viewModelScope.launch {
            // postValue hands the result to the main thread, so observers get Success on a later
            // dispatch rather than inline.
            stateLiveData.postValue(CarInfoUseCase.Success(appSelectionDataRepository.fetch()))
        }
    }

    fun onScreenViewed() {
        trackingService.trackEvent("app_select_view", buildViewParams())
    }

    fun onFlowSelected(flowType: String) {
        updateExperience(flowType)
        trackingService.trackEvent("app_select_click", buildClickParams(flowType))
    }

    private fun buildViewParams(): Map<String, Any> = mapOf(
        "select_from" to "app_open",
        "flow_step" to "app_open",
        "browsing_mode" to "classifieds",
        "app_type" to applicationExperienceRepository.getExperience().toString()
    )

    private fun buildClickParams(flowType: String): Map<String, Any> = mutableMapOf<String, Any>().apply {
        // The view params are rebuilt on each click, so app_type reflects the experience set just
        // before. For example, flowType "x" adds chosen_option = "x" to the four view keys.
        putAll(buildViewParams())
        put("chosen_option", flowType)
    }

    private fun updateExperience(flowType: String) {
        // Only the exact TRANSACTION_AUTO value selects AIA_TRANSACTION. Any other string,
        // including the CLASSIFIED value or an unknown one, falls back to AIA_CLASSIFIEDS.
        if (BlueBox.TRANSACTION_AUTO.value == flowType) {
            applicationExperienceRepository.setExperience(ApplicationExperience.AIA_TRANSACTION)
        } else {
            applicationExperienceRepository.setExperience(ApplicationExperience.AIA_CLASSIFIEDS)
        }
    }
}
