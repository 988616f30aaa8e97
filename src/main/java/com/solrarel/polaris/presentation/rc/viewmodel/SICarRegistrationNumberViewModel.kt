/*
 * Drives the car registration number step of a self-inspection flow as an MVI view model. View
 * events enter through processEvent, which routes them to tracking calls, local draft updates and
 * the registration number submission. A submission runs in viewModelScope, stores its outcome in
 * rcResults and reports it as a view state, and a later PopulateRCDetailsToDraftAndNavigate fills
 * the draft from that stored Success result. The feature config fetched on FetchFeatureConfig
 * supplies the texts and validation values read through the getters at the end. Back presses and
 * submits share a counter that chooses between a confirmation dialog and leaving the flow.
 */
package com.solrarel.polaris.presentation.rc.viewmodel

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.solrarel.polaris.domain.capture.usecase.SIRCFillDetailsUseCase
import com.solrarel.polaris.domain.common.entity.SIFeatureConfigStatus
import com.solrarel.polaris.domain.common.usecase.FetchFeatureConfigUseCase
import com.solrarel.polaris.domain.inspectiondraft.usecase.SILocalDraftUseCase
import com.solrarel.polaris.domain.rc.entity.SICarRegistrationNumberSubmitResultsStatus
import com.solrarel.polaris.domain.rc.usecase.SICarRegistrationNumberSubmitUseCase
import com.solrarel.polaris.domain.response.SIFeatureConfigResponse
import com.solrarel.polaris.domain.response.SITncInfo
import com.solrarel.polaris.domain.tracking.usecase.SITrackingUseCase
import com.solrarel.polaris.presentation.base.viewmodel.SIBaseMVIViewModelWithEffect
import com.solrarel.polaris.presentation.rc.intent.SICarRegistrationNumberIntent
import kotlinx.coroutines.launch

class SICarRegistrationNumberViewModel(
    private val localDraftUseCase: SILocalDraftUseCase,
    private val featureConfigUseCase: FetchFeatureConfigUseCase,
    private val carRegistrationNumberSubmitUseCase: SICarRegistrationNumberSubmitUseCase,
    private val rcFillDetailsUseCase: SIRCFillDetailsUseCase,
    private val trackingUseCase: SITrackingUseCase
) : SIBaseMVIViewModelWithEffect<
        SICarRegistrationNumberIntent.ViewEvent,
        SICarRegistrationNumberIntent.ViewState,
        SICarRegistrationNumberIntent.ViewEffect>() {

    /**
     * Last submission outcome. It is set back to null while a request is in flight, reused by
     * processCarRegistrationNumber and expected to be Success by fillDetails.
     */
    internal var rcResults: SICarRegistrationNumberSubmitResultsStatus? = null
        private set
    /**
     * Number as typed, spaces kept, from the latest submission; it is the key compared in
     * processCarRegistrationNumber and the value resent on retry.
     */
    internal var registrationNumber = ""
        private set
    private var groupId = ""
    /**
     * Starts at 1, so one confirmation dialog is allowed before back exits; submits also lower it.
     */
    private var exitDialogCounter = 1

    /**
     * Stays null until a fetch returns SIFeatureConfigStatus.Success, so every getter below
     * returns null before that.
     */
    private var featureConfigResponse: SIFeatureConfigResponse? = null

    override fun processEvent(event: SICarRegistrationNumberIntent.ViewEvent) {
        when (event) {
            is SICarRegistrationNumberIntent.ViewEvent.OnPageOpen -> {
                trackingUseCase(event.currentPageName, event.sourcePageName, "rc_number")
                trackingUseCase.trackEvent("self_inspection_page_open")
            }
            is SICarRegistrationNumberIntent.ViewEvent.SubmitCarRegistrationNumber -> {
                // Every submit lowers the counter, so once a number has been submitted the next
                // back press exits without the confirmation dialog.
                exitDialogCounter--
                processCarRegistrationNumber(event.registrationNumber)
            }

            is SICarRegistrationNumberIntent.ViewEvent.OnBackPressed -> {
                trackingUseCase.trackEvent("self_inspection_tap_back")
                // With the initial value 1 and no submit, the first back press lowers it to 0 and
                // shows the dialog, and the second finds 0 and exits. After any submit the counter
                // is 0 or below, so the first press already exits.
                if (exitDialogCounter <= 0) {
                    // The draft is cleaned before ExitFlow is emitted.
                    updateSILocalDraft()
                    setViewEffect(SICarRegistrationNumberIntent.ViewEffect.ExitFlow)
                } else {
                    exitDialogCounter--
                    setViewEffect(SICarRegistrationNumberIntent.ViewEffect.ShowExitConfirmationDialog)
                }
            }

            is SICarRegistrationNumberIntent.ViewEvent.UpdateDraftWithCarRegistrationNumber -> {
                saveCarRegistrationNumberToDraft(event.registrationNumber)
            }
            is SICarRegistrationNumberIntent.ViewEvent.PopulateRCDetailsToDraftAndNavigate -> {
                populateRCDetailsToDraft()
            }
            is SICarRegistrationNumberIntent.ViewEvent.FetchFeatureConfig -> getFeatureConfig()
            is SICarRegistrationNumberIntent.ViewEvent.OnRetry -> {
                trackingUseCase.trackEvent(
                    "self_inspection_tap_retry",
                    mutableMapOf("field_name" to "rc_number")
                )
                // Retry always sends a new request for the stored number and skips the
                // cached-result check in processCarRegistrationNumber.
                submitCarRegistrationNumber(registrationNumber)
            }
            is SICarRegistrationNumberIntent.ViewEvent.TrackAttributeValueSelection -> {
                trackingUseCase.trackEvent(
                    "self_inspection_attribute_select",
                    mutableMapOf("field_name" to "rc_number")
                )
            }
            is SICarRegistrationNumberIntent.ViewEvent.TrackingContinueButtonClick -> {
                trackCarRegistrationNumberContinue(event.registrationNumber)
            }
            is SICarRegistrationNumberIntent.ViewEvent.OnTermsAndConditionsClicked -> {
                setViewEffect(SICarRegistrationNumberIntent.ViewEffect.NavigateToTermsAndConditions(event.url))
            }
            is SICarRegistrationNumberIntent.ViewEvent.SetActiveGroupIdInDraft -> {
                groupId = event.groupId
                setCurrentActiveGroupIdInDraft(groupId)
            }
            is SICarRegistrationNumberIntent.ViewEvent.OnPopupShown -> {
                trackingUseCase.trackEvent(
                    "self_inspection_popup_shown",
                    mutableMapOf("field_name" to "rc_number")
                )
            }
            is SICarRegistrationNumberIntent.ViewEvent.OnPopupCtaClicked -> {
                trackingUseCase.trackEvent(
                    "self_inspection_popup_tap_cta",
                    mutableMapOf(
                        "field_name" to "rc_number",
                        "chosen_option" to event.ctaName
                    )
                )
            }
            is SICarRegistrationNumberIntent.ViewEvent.TrackingErrorOnZoop -> {
                trackErrorMessageOnZoop(event.errorMessage)
            }
            else -> {}
        }
    }

    private fun trackErrorMessageOnZoop(errorMessage: String) {
        trackingUseCase.trackEvent(
            "self_inspection_error_shown",
            mutableMapOf("error_message" to errorMessage)
        )
    }

    /**
     * Marks the draft as filled from fetched registration details; it is called only after
     * fillDetails returns without throwing.
     */
    private fun setZoopFlagInDraft() {
        val updatedDraft = localDraftUseCase.getSILocalDraft()
        updatedDraft.systemInfo.fromZoopFlow = "yes"
        localDraftUseCase.saveSILocalDraft(updatedDraft)
    }

    /**
     * Any exception, including the cast in fillDetails when rcResults is not Success, goes to
     * onFailure and emits ShowCarBasicDetails(false). The Boolean that fillDetails returns is not
     * checked.
     */
    private fun populateRCDetailsToDraft() {
        viewModelScope.launch {
            kotlin.runCatching {
                fillDetails()
            }.onSuccess {
                setZoopFlagInDraft()
                setViewEffect(SICarRegistrationNumberIntent.ViewEffect.ShowCarBasicDetails(true))
            }.onFailure {
                setViewEffect(SICarRegistrationNumberIntent.ViewEffect.ShowCarBasicDetails(false))
            }
        }
    }

    /**
     * Read-modify-write on the draft: when systemInfo is null the assignment is skipped but the
     * draft is still saved.
     */
    private fun setCurrentActiveGroupIdInDraft(groupId: String?) {
        val updatedDraft = localDraftUseCase.getSILocalDraft()
        updatedDraft.systemInfo?.currentActiveGroupId = groupId
        localDraftUseCase.saveSILocalDraft(updatedDraft)
    }

    /**
     * Same read-modify-write pattern; a null number is written as is.
     */
    private fun saveCarRegistrationNumberToDraft(carRegistrationNumber: String?) {
        val updatedDraft = localDraftUseCase.getSILocalDraft()
        updatedDraft.systemInfo?.carRegistrationNumber = carRegistrationNumber
        localDraftUseCase.saveSILocalDraft(updatedDraft)
    }

    /**
     * When the same string is submitted again and an outcome exists, no new request is made: a
     * Success re-emits the Success state and any other outcome asks the user to fill details
     * manually. The comparison uses the raw string, so "AB 12" and "AB12" are treated as different
     * numbers even though both are sent as "AB12".
     */
    private fun processCarRegistrationNumber(registrationNumber: String) {
        if (this.registrationNumber == registrationNumber && rcResults != null) {
            if (rcResults is SICarRegistrationNumberSubmitResultsStatus.Success) {
                setViewState(SICarRegistrationNumberIntent.ViewState.Success(registrationNumber))
            } else {
                setViewEffect(SICarRegistrationNumberIntent.ViewEffect.ShowDialogToFillDetailsManually)
            }
        } else {
            submitCarRegistrationNumber(registrationNumber)
        }
    }

    private fun submitCarRegistrationNumber(registrationNumber: String) {
        this.registrationNumber = registrationNumber
        // Clearing the result first means a repeat submit of the same number while this request
        // runs sends a new request instead of reading a stale outcome.
        rcResults = null
        setViewState(SICarRegistrationNumberIntent.ViewState.InFlight)
        viewModelScope.launch {
            kotlin.runCatching {
                carRegistrationNumberSubmitUseCase(registrationNumber)
            }.onSuccess {
                handleResponse(registrationNumber, it)
            }.onFailure {
                // A thrown exception is turned into an API exception and stored as an Error
                // result, so a later identical submit shows the manual-entry dialog.
                val siApiException =
                    (carRegistrationNumberSubmitUseCase.getSIApiException(it))
                rcResults = SICarRegistrationNumberSubmitResultsStatus.Error(
                    registrationNumber,
                    siApiException
                )
                setViewState(
                    if (!TextUtils.isEmpty(siApiException.error?.error)) {
                        SICarRegistrationNumberIntent.ViewState.AnalysisError(
                            registrationNumber,
                            siApiException.error?.error
                        )
                    } else {
                        SICarRegistrationNumberIntent.ViewState.Failure(
                            registrationNumber, siApiException.error?.error
                        )
                    }
                )
            }
        }
    }

    // Spaces are stripped before the number is submitted
    internal suspend fun carRegistrationNumberSubmitUseCase(registrationNumber: String) =
        carRegistrationNumberSubmitUseCase.invoke(registrationNumber.replace(" ", ""))

    /**
     * The cast requires the last submission to have succeeded and throws otherwise;
     * populateRCDetailsToDraft catches that.
     */
    private suspend fun fillDetails(): Boolean =
        rcFillDetailsUseCase.updateAttributesFetched((rcResults as SICarRegistrationNumberSubmitResultsStatus.Success).result)

    /**
     * The response is stored before any state is emitted, so processCarRegistrationNumber and
     * fillDetails see it.
     */
    private fun handleResponse(rcNumber: String, response: SICarRegistrationNumberSubmitResultsStatus) {
        rcResults = response
        when (response) {
            is SICarRegistrationNumberSubmitResultsStatus.Success -> {
                setViewState(
                    SICarRegistrationNumberIntent.ViewState.Success(
                        rcNumber,
                    )
                )
            }

            is SICarRegistrationNumberSubmitResultsStatus.Error -> {
                setViewState(
                    SICarRegistrationNumberIntent.ViewState.Failure(
                        rcNumber,
                        response.throwable.message
                    )
                )
            }

            is SICarRegistrationNumberSubmitResultsStatus.AnalysisError -> {
                setViewState(
                    SICarRegistrationNumberIntent.ViewState.AnalysisError(
                        rcNumber,
                        response.error.errorMessage
                    )
                )
            }
        }
    }

    private fun getFeatureConfig() {
        viewModelScope.launch {
            kotlin.runCatching {
                // Exceptions and non-Success statuses emit no state and keep any config loaded
                // earlier.
                fetchFeatureConfigUseCase()
            }.onSuccess {
                when (it) {
                    is SIFeatureConfigStatus.Success -> {
                        featureConfigResponse = it.data
                        setViewState(SICarRegistrationNumberIntent.ViewState.FeatureConfigFetchedSuccessfully)
                    }

                    else -> {}
                }
            }

        }
    }

    /**
     * Both events carry the literal option "NULL" rather than the entered number.
     */
    private fun trackCarRegistrationNumberContinue(registrationNumber: String) {
        trackingUseCase.trackEvent(
            "self_inspection_attribute_complete",
            mutableMapOf("field_name" to "rc_number", "chosen_option" to "NULL")
        )
        trackingUseCase.trackEvent(
            "self_inspection_tap_continue",
            mutableMapOf("field_name" to "rc_number", "chosen_option" to "NULL")
        )
    }

    internal suspend fun fetchFeatureConfigUseCase() = featureConfigUseCase()

    /**
     * Removes the stored value_prop_rc_option_selection entry from valuePropInfo when the user
     * leaves through back press.
     */
    private fun updateSILocalDraft() {
        val updatedDraft = localDraftUseCase.getSILocalDraft()
        updatedDraft.valuePropInfo.remove("value_prop_rc_option_selection")
        localDraftUseCase.saveSILocalDraft(updatedDraft)
    }

    internal fun getTitleText(): String? {
        return featureConfigResponse?.carRegistrationNo?.title
    }

    internal fun getDisclaimerText(): String? {
        return featureConfigResponse?.carRegistrationNo?.disclaimer
    }

    internal fun getHintText(): String? {
        return featureConfigResponse?.carRegistrationNo?.hint
    }

    internal fun getTitleDescriptionText(): String? {
        return featureConfigResponse?.carRegistrationNo?.description
    }

    internal fun getTncData(): SITncInfo? {
        return featureConfigResponse?.carRegistrationNo?.tncInfo
    }

    /**
     * Validation values come straight from the config; null means the config has not loaded or has
     * no value for this field.
     */
    internal fun getRegexForCarRegNumberValidation(): String? {
        return featureConfigResponse?.carRegistrationNo?.validation?.regex
    }

    internal fun getLengthForCarRegNumber(): Int? {
        return featureConfigResponse?.carRegistrationNo?.validation?.length
    }

    internal fun getMinLengthForCarRegNumber(): Int? {
        return featureConfigResponse?.carRegistrationNo?.validation?.minLength
    }

    internal fun getMaxLengthForCarRegNumber(): Int? {
        return featureConfigResponse?.carRegistrationNo?.validation?.maxLength
    }
}
