package com.solrarel.polaris.presentation.gallery.intent

import gallery.GalleryPhoto

/** The gallery step: the car's photos picked from the device's gallery are uploaded to the inspection. */
interface SIGalleryParentViewIntent {

    sealed class ViewEvent {
        class OnPageLoad(val currentPageName: String, val sourcePageName: String?) : ViewEvent()
        class OnImagesSelected(
            val listOfSelectedPhotos: List<GalleryPhoto>,
            val errorUploadMessage: String,
            val errorAnalysisMessage: String,
            val uploadFailureMessage: String,
            val uploadErrorHeader: String
        ) : ViewEvent()
        class SetActiveGroupIdInDraft(val groupId: String) : ViewEvent()
        class GalleryPhotoSelected(val selected: Boolean) : ViewEvent()
        object GalleryFolderSelected : ViewEvent()
        object GalleryImagePreview : ViewEvent()
        object GalleryImagePreviewChanged : ViewEvent()
        object OnBackPressed : ViewEvent()
        object OnTapCrossButton : ViewEvent()
    }

    sealed class ViewState {
        object ShowLoader : ViewState()
        object HideLoader : ViewState()
        object ShowUploadError : ViewState()
    }

    sealed class ViewEffect {
        /** The gallery opens, letting the user pick from min to max photos. */
        class ShowGalleryScreen(val min: Int?, val max: Int?) : ViewEffect()
        object InitializationError : ViewEffect()
        object NavigateToNextStep : ViewEffect()
        object NavigateBack : ViewEffect()
    }
}
