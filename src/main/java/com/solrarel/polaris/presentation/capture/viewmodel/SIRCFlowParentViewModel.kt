/*
 * Runs a capture-and-preview screen for a single RC image. Incoming view events switch the screen
 * between CAPTURE and PREVIEW, and they upload the captured image. The upload or analysis outcome
 * becomes a view state, and tracking events are sent along the way. Capture fills imageFilePath
 * and imageId before the upload starts, because initUpload reads both. Retake, or back from
 * preview, clears them again. A successful analysis is kept in rcOCRResults. That stops further
 * uploads, and OnContinue later hands it to the fill-details use case.
 */
package com.solrarel.polaris.presentation.capture.viewmodel

import androidx.lifecycle.viewModelScope
import com.solrarel.polaris.domain.capture.entity.RCResultsStatus
import com.solrarel.polaris.domain.capture.entity.RCResultsStatus.AnalysisStatus
import com.solrarel.polaris.domain.capture.entity.RCResultsStatus.UploadStatus
import com.solrarel.polaris.domain.capture.usecase.SIRCFillDetailsUseCase
import com.solrarel.polaris.domain.capture.usecase.SIRCUploadUseCase
import com.solrarel.polaris.domain.inspectiondraft.usecase.SILocalDraftUseCase
import com.solrarel.polaris.domain.tracking.usecase.SITrackingUseCase
import com.solrarel.polaris.presentation.base.viewmodel.SIBaseMVIViewModelWithEffect
import com.solrarel.polaris.presentation.capture.intent.SIRCFlowParentIntent.ViewEffect
import com.solrarel.polaris.presentation.capture.intent.SIRCFlowParentIntent.ViewEvent
import com.solrarel.polaris.presentation.capture.intent.SIRCFlowParentIntent.ViewState
import com.solrarel.polaris.presentation.capture.model.SIPermissionStatus
import kotlinx.coroutines.launch

/**
 * Holds the per-session capture state in plain fields, which processEvent and the upload coroutine
 * read and write. The base class supplies setViewState for persistent UI state and setViewEffect
 * for one-off navigation.
 */
class SIRCFlowParentViewModel(
    private val localDraftUseCase: SILocalDraftUseCase,
    private val trackingUseCase: SITrackingUseCase,
    private val rcUploadUseCase: SIRCUploadUseCase,
    private val rcSIRCFillDetailsUseCase: SIRCFillDetailsUseCase,
) : SIBaseMVIViewModelWithEffect<ViewEvent, ViewState, ViewEffect>() {

    /**
     * Set only by OnImageCaptured and cleared by resetViewModelState. Its value is also captured
     * before each upload, so a late result can be matched to the image that produced it.
     */
    internal var imageFilePath: String? = null
    internal var imageId: String? = null

    /**
     * Counts analysis failures. resetViewModelState does not clear it, so the count carries over
     * across retakes within this view model instance.
     */
    private var rcCaptureFailureCounter: Int = 0

    /**
     * Non-null only after an AnalysisStatus.Success. While it is set, uploadRC returns at once,
     * and fillDetails casts it back to Success.
     */
    internal var rcOCRResults: RCResultsStatus? = null

    // set to initial state while creation
    internal var currentView: ScreenMode = ScreenMode.CAPTURE

    /**
     * Maps the three RCResultsStatus outcomes to a view state, sends the matching tracking events,
     * then publishes the state once at the end.
     */
    private fun handleResponse(id: String, rcOCRResults: RCResultsStatus) {
        val viewState = when (rcOCRResults) {
            is UploadStatus.Error -> {
                trackingUseCase.invoke("si_capture_rc_failed")
                trackingUseCase.trackEvent("self_inspection_page_open")
                val message = rcOCRResults.throwable.message!!
                trackingUseCase.trackEvent(
                        "self_inspection_picture_uploaded_failure",
                        mapOf("field_name" to "rc", "error_message" to message)
                )
                ViewState.ImageUploadError(id, message)
            }
            is AnalysisStatus.Error -> {
                // The counter is incremented before the check below. The first analysis error
                // yields ImageResultErrorRetry (count 1), and the second and every later one yield
                // ImageResultError (count 2 or more).
                rcCaptureFailureCounter++
                trackingUseCase.invoke("si_capture_rc_failed")
                trackingUseCase.trackEvent("self_inspection_page_open")
                trackingUseCase.trackEvent(
                        "self_inspection_picture_analyzed_failure",
                        mapOf("field_name" to "rc", "error_message" to rcOCRResults.throwable.message!!)
                )
                if (rcCaptureFailureCounter >= 2) {
                    ViewState.ImageResultError(id, rcOCRResults.throwable.message!!)
                } else {
                    ViewState.ImageResultErrorRetry(id, rcOCRResults.throwable.message!!)
                }
            }
            is AnalysisStatus.Success -> {
                // Stored so that OnContinue can pass the parsed result on, and so that uploadRC
                // refuses another upload for this image.
                this.rcOCRResults = rcOCRResults
                trackingUseCase.invoke("si_capture_rc_success")
                trackingUseCase.trackEvent("self_inspection_page_open")
                trackingUseCase.trackEvent("self_inspection_picture_analyzed_success", mapOf("field_name" to "rc"))
                // The state carries the number of fetched details and the data rendered as a
                // string for the UI.
                ViewState.ImageResultSuccess(id, rcOCRResults.noOfDetailsFetched, rcOCRResults.result.data.toString())
            }
        }
        setViewState(viewState)
    }

    /**
     * Used when initUpload throws rather than returning an error status. It shows a fixed
     * upload-error message instead of an exception message.
     */
    private fun notifyError(id: String) {
        trackingUseCase.invoke("si_capture_rc_failed")
        trackingUseCase.trackEvent("self_inspection_page_open")
        setViewState(ViewState.ImageUploadError(id, "Not able to upload your RC. Please retry"))
    }

    /**
     * Clears the image and result but leaves currentView and the failure counter untouched.
     * Callers set currentView themselves afterwards.
     */
    private fun resetViewModelState() {
        imageFilePath = null
        imageId = null
        rcOCRResults = null

        setViewState(ViewState.InitCapture)
    }

    /**
     * Reads the draft, edits it and writes it back. If systemInfo is null, the id is not stored,
     * but the draft is still saved.
     */
    private fun setCurrentActiveGroupIdInDraft(groupId: String) {
        val siLocalDraft = localDraftUseCase.getSILocalDraft()
        siLocalDraft.systemInfo?.currentActiveGroupId = groupId
        localDraftUseCase.saveSILocalDraft(siLocalDraft)
    }

    /**
     * Runs only when backing out of the flow from CAPTURE mode, removing the RC option selection
     * from the draft before exit.
     */
    private fun updateSILocalDraft() {
        val siLocalDraft = localDraftUseCase.getSILocalDraft()
        siLocalDraft.valuePropInfo.remove("value_prop_rc_option_selection")
        localDraftUseCase.saveSILocalDraft(siLocalDraft)
    }

    /**
     * Shared by first capture and by retry. It shows the in-flight state synchronously, then
     * performs the upload in a coroutine tied to viewModelScope.
     */
    private fun uploadRC(errorUploadMessage: String, errorAnalysisMessage: String) {
        // dont allow multiple call if already available
        if (rcOCRResults != null) return

        setViewState(ViewState.ImageUploadInFlight)
        // Snapshot of the path at launch time. After the suspend call, results are applied only if
        // imageFilePath still equals this snapshot. A retake or back press in the meantime resets
        // it to null, so the stale result is dropped.
        val filePath = imageFilePath
        viewModelScope.launch {
            runCatching {
                // Any exception thrown here, including one from the non-null assertions in
                // initUpload, goes to onFailure and becomes notifyError.
                initUpload(errorUploadMessage, errorAnalysisMessage)
            }.onSuccess { status ->
                if (filePath == imageFilePath) imageId?.let { imageId -> handleResponse(imageId, status) }
            }.onFailure {
                if (filePath == imageFilePath) imageId?.let { notifyError(it) }
            }
        }
    }

    /**
     * Single entry point for UI events. Each branch mutates fields and emits either a state or an
     * effect.
     */
    override fun processEvent(event: ViewEvent) {
        when (event) {
            ViewEvent.OnAllPermissionGranted -> {
                val effect = when (currentView) {
                    ScreenMode.CAPTURE -> ViewEffect.ShowCapture
                    // PREVIEW is only entered after OnImageCaptured sets imageFilePath, which this
                    // assertion relies on.
                    ScreenMode.PREVIEW -> ViewEffect.ShowPreview(imageFilePath!!)
                }
                setViewEffect(effect)
            }

            is ViewEvent.OnImageCaptured -> {
                // dont allow multiple call if already available
                if (!imageFilePath.isNullOrEmpty() || imageId.isNullOrEmpty().not()) return

                // The id and path must be assigned before uploadRC, because initUpload reads both
                // fields.
                imageId = event.id
                imageFilePath = event.filePath
                currentView = ScreenMode.PREVIEW

                setViewEffect(ViewEffect.ShowPreview(imageFilePath!!))

                uploadRC(event.errorUploadMessage, event.errorAnalysisMessage)
            }

            ViewEvent.OnRetake -> {
                trackingUseCase.trackEvent("self_inspection_picture_tap_retake", mapOf("field_name" to "rc"))
                // Resets before switching mode, so an upload still in flight fails the path check
                // and is ignored.
                resetViewModelState()

                currentView = ScreenMode.CAPTURE
                setViewEffect(ViewEffect.ShowCapture)
            }

            ViewEvent.OnContinue -> {
                trackingUseCase.trackEvent("self_inspection_tap_continue", mapOf("field_name" to "rc"))

                // The navigation effect is chosen asynchronously by populateRCDetailsToDraft.
                populateRCDetailsToDraft()
            }

            ViewEvent.OnFillDetailsManually -> {
                trackingUseCase.trackEvent("self_inspection_tap_fill_details", mapOf("field_name" to "rc"))

                setViewEffect(ViewEffect.ShowCarBasicDetails(false))
            }

            is ViewEvent.OnRetry -> {
                trackingUseCase.trackEvent("self_inspection_tap_retry", mapOf("field_name" to "rc"))

                // If an earlier attempt already succeeded, rcOCRResults is set and this retry does
                // nothing beyond tracking.
                uploadRC(event.errorUploadMessage, event.errorAnalysisMessage)
            }

            is ViewEvent.OnPermissionResult -> {
                // Three statuses are tracked and answered with an effect. Unknown and any other
                // value are ignored.
                when (event.permissionStatus) {
                    SIPermissionStatus.OnAllPermissionGranted -> {
                        trackingUseCase.trackEvent(
                            "self_inspection_popup_tap_cta",
                            mapOf("field_name" to "permission", "chosen_option" to "ok")
                        )

                        // Same choice as OnAllPermissionGranted: resume whichever mode was active
                        // when permission was requested.
                        val effect = when (currentView) {
                            ScreenMode.CAPTURE -> ViewEffect.ShowCapture
                            ScreenMode.PREVIEW -> ViewEffect.ShowPreview(imageFilePath!!)
                        }
                        setViewEffect(effect)
                    }

                    SIPermissionStatus.OnShowPermissionRationale -> {
                        trackingUseCase.trackEvent(
                            "self_inspection_popup_tap_cta",
                            mapOf("field_name" to "permission", "chosen_option" to "deny")
                        )

                        trackingUseCase.trackEvent(
                            "self_inspection_popup_shown",
                            mapOf("field_name" to "permission_rationale")
                        )

                        setViewEffect(ViewEffect.ShowPermissionRationale)
                    }

                    SIPermissionStatus.OnPermissionDoNotAskAgain -> {
                        trackingUseCase.trackEvent(
                            "self_inspection_popup_tap_cta",
                            mapOf("field_name" to "permission", "chosen_option" to "never_ask_again")
                        )

                        setViewEffect(ViewEffect.ShowPermissionDoNotAskAgain)
                    }

                    SIPermissionStatus.Unknown -> Unit
                    else -> Unit
                }
            }

            ViewEvent.OnBackPressed -> {
                trackingUseCase.trackEvent("self_inspection_tap_back")

                // In CAPTURE mode, back leaves the flow after editing the draft. In PREVIEW mode,
                // it discards the image and returns to capture, like a retake without the retake
                // tracking.
                val effect = when (currentView) {
                    ScreenMode.CAPTURE -> {
                        updateSILocalDraft()
                        ViewEffect.ExitFlow
                    }

                    ScreenMode.PREVIEW -> {
                        resetViewModelState()

                        currentView = ScreenMode.CAPTURE
                        ViewEffect.ShowCapture
                    }
                }
                setViewEffect(effect)
            }

            is ViewEvent.SetActiveGroupIdInDraft -> setCurrentActiveGroupIdInDraft(event.groupId)
            is ViewEvent.OnPageOpen -> {
                // Every page open is tracked with the "rc" tag. Only the blank capture page
                // additionally sends the page-open event.
                trackingUseCase.invoke(event.currentPageName, event.sourcePageName, "rc")
                if (event.currentPageName == "si_capture_rc_blank")
                    trackingUseCase.trackEvent("self_inspection_page_open")
            }

            ViewEvent.OnShowPermissionDialog -> {
                trackingUseCase.trackEvent(
                    "self_inspection_popup_shown",
                    mapOf("field_name" to "permission")
                )
            }
        }
    }

    /*
        send fetched information to populate page
     */
    private fun populateRCDetailsToDraft() {
        // The effect depends only on whether fillDetails throws, not on the Boolean it returns.
        // Success shows details with true, and any exception shows them with false.
        viewModelScope.launch {
            runCatching {
                fillDetails()
            }.onSuccess {
                setViewEffect(ViewEffect.ShowCarBasicDetails(true))
            }.onFailure {
                setViewEffect(ViewEffect.ShowCarBasicDetails(false))
            }
        }
    }

    /**
     * The cast throws when rcOCRResults is null or not a Success, which the caller treats as
     * failure.
     */
    internal suspend fun fillDetails(): Boolean =
        rcSIRCFillDetailsUseCase.updateAttributesFetched((rcOCRResults as AnalysisStatus.Success).result)

    internal suspend fun initUpload(errorUploadMessage: String, errorAnalysisMessage: String): RCResultsStatus {
        // Both fields must be non-null here. viewModelScope is passed so the use case can run work
        // in this view model's lifetime.
        return rcUploadUseCase.invoke(imageId!!, imageFilePath!!, errorUploadMessage, errorAnalysisMessage, viewModelScope)
    }

    /**
     * CAPTURE shows the camera, and PREVIEW shows the captured image while it uploads or after.
     */
    enum class ScreenMode { CAPTURE, PREVIEW }

    /**
     * Exposes the current image path. It is null before capture and after a reset.
     */
    fun getFilePath(): String? = imageFilePath
}
