/*
 * Declares the events, states and effects passed between the registration certificate capture
 * screen and its view model. Events carry the user's actions and the texts for later errors.
 * States follow the captured image, by its id, through upload and analysis. Effects are one-off
 * moves, such as opening the preview or leaving.
 */
package com.solrarel.polaris.presentation.capture.intent

import com.solrarel.polaris.presentation.capture.model.SIPermissionStatus

/** The registration certificate's capture screen: what it sends, what it shows, where it goes. */
interface SIRCFlowParentIntent {

    sealed class ViewEvent {
        object OnAllPermissionGranted : ViewEvent()
        /**
         * The two messages travel with the image, so the screen supplies the text for a failed
         * upload or a failed analysis.
         */
        class OnImageCaptured(
            val id: String,
            val filePath: String,
            val errorUploadMessage: String,
            val errorAnalysisMessage: String
        ) : ViewEvent()
        object OnRetake : ViewEvent()
        object OnContinue : ViewEvent()
        object OnFillDetailsManually : ViewEvent()
        class OnRetry(val errorUploadMessage: String, val errorAnalysisMessage: String) : ViewEvent()
        class OnPermissionResult(val permissionStatus: SIPermissionStatus) : ViewEvent()
        object OnBackPressed : ViewEvent()
        class SetActiveGroupIdInDraft(val groupId: String) : ViewEvent()
        class OnPageOpen(val currentPageName: String, val sourcePageName: String?) : ViewEvent()
        object OnShowPermissionDialog : ViewEvent()
    }

    sealed class ViewState {
        object InitCapture : ViewState()
        object ImageUploadInFlight : ViewState()
        class ImageUploadError(val id: String, val message: String) : ViewState()
        class ImageResultErrorRetry(val id: String, val message: String) : ViewState()
        class ImageResultError(val id: String, val message: String) : ViewState()
        /**
         * Success carries the fetched count and the details as one string.
         */
        class ImageResultSuccess(val id: String, val noOfDetailsFetched: Int, val details: String) : ViewState()
    }

    sealed class ViewEffect {
        object ShowCapture : ViewEffect()
        class ShowPreview(val filePath: String) : ViewEffect()
        /**
         * The flag tells whether any details were fetched before moving on.
         */
        class ShowCarBasicDetails(val detailsFetched: Boolean) : ViewEffect()
        object ShowPermissionRationale : ViewEffect()
        object ShowPermissionDoNotAskAgain : ViewEffect()
        object ExitFlow : ViewEffect()
    }
}
