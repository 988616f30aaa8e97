/*
 * Drives the step where the user picks how to add car photos (camera or gallery): it turns screen
 * events into view states for the UI and view effects for navigation. It loads the car attribute
 * group for the current group id. A group with exactly one photo attribute is sent straight to the
 * camera or gallery. A group with more attributes loads the feature config and shows the option
 * list. State shared between steps lives in the local draft (imageSrc, photoId, photosStepData,
 * currentActiveGroupId). Each helper reads the draft, changes one field and saves it back, so the
 * order of these helper calls decides what the draft holds.
 */
package com.solrarel.polaris.presentation.photos.viewmodel

import androidx.lifecycle.viewModelScope
import com.solrarel.polaris.domain.carinfo.entity.CarAttributeGroupInfo
import com.solrarel.polaris.domain.carinfo.usecase.SIConfigUseCase
import com.solrarel.polaris.domain.carinfo.usecase.SIFetchCarAttributeGroupInfoUseCase
import com.solrarel.polaris.domain.common.entity.SIFeatureConfigStatus
import com.solrarel.polaris.domain.common.usecase.FetchFeatureConfigUseCase
import com.solrarel.polaris.domain.inspectiondraft.entity.FlowType
import com.solrarel.polaris.domain.inspectiondraft.entity.PhotoStepData
import com.solrarel.polaris.domain.inspectiondraft.usecase.SILocalDraftUseCase
import com.solrarel.polaris.domain.response.SIFeatureConfigResponse
import com.solrarel.polaris.domain.response.PageInfo
import com.solrarel.polaris.domain.tracking.usecase.SITrackingUseCase
import com.solrarel.polaris.domain.valueproposition.entity.SIValuePropositionQuestionEntity
import com.solrarel.polaris.domain.valueproposition.entity.SIValuePropositionQuestionOptionEntity
import com.solrarel.polaris.presentation.base.viewmodel.SIBaseMVIViewModelWithEffect
import com.solrarel.polaris.presentation.photos.intent.SIPhotosViewIntent.ViewEffect
import com.solrarel.polaris.presentation.photos.intent.SIPhotosViewIntent.ViewEvent
import com.solrarel.polaris.presentation.photos.intent.SIPhotosViewIntent.ViewState
import kotlinx.coroutines.launch

class SIPhotosViewModel(
    private val fetchFeatureConfigUseCase: FetchFeatureConfigUseCase,
    private val localDraftUseCase: SILocalDraftUseCase,
    private val siFetchCarAttributeGroupInfoUseCase: SIFetchCarAttributeGroupInfoUseCase,
    private val trackingUseCase: SITrackingUseCase,
    private val siConfigUseCase: SIConfigUseCase,
) : SIBaseMVIViewModelWithEffect<ViewEvent, ViewState, ViewEffect>() {

    /**
     * Assigned only in getFeatureConfig on a Success status and read right after. Reading it
     * before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var featureConfigResponse: SIFeatureConfigResponse

    private fun navigateToHome() {
        setViewEffect(ViewEffect.Exit)
    }

    /**
     * Events not matched below fall into the empty else branch and are ignored.
     */
    override fun processEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.OnPageLoad -> onEventPageLoad(event)
            is ViewEvent.RadioOptionClicked -> {
                // The !! throws a NullPointerException when the selected option has no name.
                trackingUseCase.trackEvent(
                    "self_inspection_attribute_complete", mapOf(
                        "field_name" to "choose_photo_upload_method",
                        "chosen_option" to event.selectedValue.name!!
                    )
                )
            }

            is ViewEvent.ContinueClicked -> onActionContinue(event)
            ViewEvent.CrossIconClicked -> onActionCross()
            is ViewEvent.BackFromImageFlow -> {
                // Runs in a coroutine because isUniFlow fetches the group data and is suspend.
                viewModelScope.launch {
                    trackingUseCase(
                        event.currentPageName,
                        event.sourcePageName,
                        event.groupId
                    )
                    // A single-attribute group never showed the option screen, so returning from
                    // the image flow leaves this step. Otherwise the user stays here with the
                    // selection cleared.
                    if (isUniFlow(event.groupId)) setViewEffect(ViewEffect.NavigateBack)
                    else {
                        trackingUseCase.trackEvent("self_inspection_page_open")
                        setViewState(ViewState.ClearSelection)
                    }
                    // Resetting imageSrc to null stops getFeatureConfig from auto-navigating to
                    // the camera or gallery again on the next load.
                    clearImageDataIfWasSkipped()
                    saveImageSourceInDraft(null)
                }
            }

            ViewEvent.BackIconClicked -> {
                trackingUseCase.trackEvent("self_inspection_tap_back")
                // In the POSTING flow, back is only tracked and no navigation happens.
                if (localDraftUseCase.getSILocalDraft().systemInfo.flowType != FlowType.POSTING) {
                    setViewEffect(ViewEffect.NavigateBack)
                }
            }

            ViewEvent.ActionSkip -> onActionSkip()
            is ViewEvent.OnResumed -> onActionResume(event)
            else -> {}
        }
    }

    private fun onActionResume(viewEvent: ViewEvent.OnResumed) {
        // The group id is written to the draft synchronously, before the coroutine starts.
        setCurrentActiveGroupIdInDraft(viewEvent.groupId)
        viewModelScope.launch {
            val flowType = localDraftUseCase.getSILocalDraft().systemInfo.flowType
            // For POSTING the description update comes before the skip-menu state and the cross
            // icon after it. A null group still yields SetSkipMenu(true).
            if (flowType == FlowType.POSTING) setViewState(
                ViewState.UpdateDescription(
                    flowType
                )
            )
            setViewState(getSkipOptionState(getCarGroupData(viewEvent.groupId)))
            if (flowType == FlowType.POSTING) setViewState(ViewState.ShowCross(true))
        }
    }

    private fun onActionSkip() {
        // Marks the photo step as skipped, creating PhotoStepData if absent. It also drops the
        // image list, car type and image source, so later steps see no photos.
        localDraftUseCase.updateDraft { currentDraft ->
            if (currentDraft.photosStepData == null) {
                currentDraft.photosStepData = PhotoStepData(isSkipped = true)
            } else {
                currentDraft.photosStepData?.isSkipped = true
            }
            currentDraft.carImageListDraft = null
            currentDraft.carType = null
            currentDraft.imageSrc = null
            currentDraft
        }
        trackingUseCase.trackEvent(
            "self_inspection_tap_continue",
            mapOf(Pair("field_name", "skip"))
        )
        // Navigation is emitted only after the draft update above has been requested.
        setViewEffect(ViewEffect.NavigateToNextStep)
    }

    private fun onActionCross() {
        viewModelScope.launch {
            cleanAndExit()
        }
    }

    /**
     * The draft and the config database are cleared before the Exit effect is emitted, because
     * clearDraft suspends until both calls return.
     */
    private suspend fun cleanAndExit() {
        clearDraft()
        navigateToHome()
    }

    private suspend fun clearDraft() {
        localDraftUseCase.clearSILocalDraft()
        siConfigUseCase.cleanDB()
    }

    private fun clearImageDataIfWasSkipped() {
        val siDraft = localDraftUseCase.getSILocalDraft()
        // Only an explicit isSkipped of true clears the images. A null photosStepData leaves the
        // draft untouched.
        if (siDraft.photosStepData?.isSkipped == true) {
            siDraft.carImageListDraft = null
            localDraftUseCase.saveSILocalDraft(siDraft)
        }
    }

    private fun onEventPageLoad(viewEvent: ViewEvent.OnPageLoad) {
        viewModelScope.launch {
            trackingUseCase(
                viewEvent.currentPageName,
                viewEvent.sourcePageName,
                viewEvent.groupId
            )

            val carGroupData = getCarGroupData(viewEvent.groupId)
            carGroupData?.let {
                // With more than one attribute the option list comes from the feature config. With
                // exactly one, the first entry of its src list picks the route; for example, src
                // ["GALLERY"] with id "a1" saves imageSrc GALLERY and photoId "a1", then emits
                // NavigateToGallery. An empty attribute list, or a src value that is neither
                // CAMERA nor GALLERY, navigates nowhere. first() throws on an empty src list.
                if (carGroupData.carAttributeInfo.size > 1) {
                    // getFeatureConfig launches its own coroutine, so the skip state below is set
                    // without waiting for the config.
                    getFeatureConfig()
                } else if (carGroupData.carAttributeInfo.isNotEmpty()) {
                    val carAttributeInfo = carGroupData.carAttributeInfo.first()
                    val srcString = carAttributeInfo.src?.first()
                    if (srcString == "CAMERA") {
                        setViewEffect(getCameraViewEffect(carAttributeInfo.id))
                    } else if (srcString == "GALLERY") {
                        setViewEffect(getGalleryViewEffect(carAttributeInfo.id))
                    }
                }
                // Null group data skips this block entirely, so no skip or cross state is set.
                setViewState(getSkipOptionState(it))
                if (localDraftUseCase.getSILocalDraft().systemInfo.flowType == FlowType.POSTING) {
                    setViewState(ViewState.ShowCross(true))
                }
            }
        }
    }

    private fun getSkipOptionState(carGroupData: CarAttributeGroupInfo?): ViewState {
        // Only a non-null group whose required is false gives SetSkipMenu(false). A null group
        // gives true.
        return if (carGroupData?.required == false) ViewState.SetSkipMenu(false)
        else ViewState.SetSkipMenu(true)
    }

    private fun onActionContinue(viewEvent: ViewEvent.ContinueClicked) {
        viewModelScope.launch {
            val siLocalDraft = localDraftUseCase.getSILocalDraft()
            // Continuing clears any earlier photosStepData, including a skipped flag, before the
            // chosen source is opened.
            if (siLocalDraft.photosStepData != null) {
                localDraftUseCase.updateDraft { currentDraft ->
                    currentDraft.photosStepData = null
                    currentDraft
                }
            }
            trackingUseCase.trackEvent(
                "self_inspection_tap_continue", mapOf(
                    Pair("field_name", "choose_photo_upload_method"),
                    Pair("chosen_option", viewEvent.selectedValue.name!!)
                )
            )
            // An id other than CAMERA or GALLERY emits no effect, but the photosStepData clearing
            // and tracking above still happen.
            when (viewEvent.selectedValue.id) {
                "CAMERA" -> setViewEffect(
                    getCameraViewEffect(
                        getPhotoIdForSrc(
                            viewEvent.groupId,
                            "CAMERA"
                        )
                    )
                )

                "GALLERY" -> setViewEffect(
                    getGalleryViewEffect(
                        getPhotoIdForSrc(
                            viewEvent.groupId,
                            "GALLERY"
                        )
                    )
                )
            }
        }
    }

    // A group with a single photo attribute is handled without the option screen
    private suspend fun isUniFlow(groupId: String?): Boolean {
        val carGroupData = getCarGroupData(groupId)
        // Also true for a non-null group with zero attributes. A null group gives false.
        return (carGroupData != null && carGroupData.carAttributeInfo.size < 2)
    }

    /**
     * Returns the id of the first attribute whose first src equals src, or null if none match. For
     * example, attributes [a1 src [CAMERA], a2 src [GALLERY]] with src GALLERY give "a2". A null
     * or empty group falls back to the groupId itself.
     */
    private suspend fun getPhotoIdForSrc(groupId: String?, src: String): String? {
        val carAttributeGroupInfo = getCarGroupData(groupId)
        if (carAttributeGroupInfo != null && carAttributeGroupInfo.carAttributeInfo.isNotEmpty()) {
            val carAttributeInfo = carAttributeGroupInfo.carAttributeInfo.firstOrNull {
                it.src?.first() == src
            }
            return carAttributeInfo?.id
        }
        return groupId
    }

    private suspend fun getCarGroupData(groupId: String?): CarAttributeGroupInfo? {
        // A null data field in the response becomes a null result, which callers treat as "no
        // group".
        val carAttributeGroupInfoResponse = siFetchCarAttributeGroupInfoUseCase(groupId)
        return carAttributeGroupInfoResponse.data
    }

    /**
     * Both draft writes happen while the effect is built, so the draft is updated before the
     * camera screen opens.
     */
    private fun getCameraViewEffect(photoId: String?): ViewEffect.NavigateToCamera {
        saveImageSourceInDraft("CAMERA")
        savePhotoId(photoId)
        return ViewEffect.NavigateToCamera
    }

    private fun getGalleryViewEffect(photoId: String?): ViewEffect.NavigateToGallery {
        saveImageSourceInDraft("GALLERY")
        savePhotoId(photoId)
        return ViewEffect.NavigateToGallery
    }

    private fun savePhotoId(photoId: String?) {
        val draft = localDraftUseCase.getSILocalDraft()
        draft.photoId = photoId
        localDraftUseCase.saveSILocalDraft(draft)
    }

    private fun getFeatureConfig() {
        viewModelScope.launch {
            // runCatching catches exceptions thrown while fetching the config. The onSuccess
            // handler runs outside that wrapper.
            runCatching { getFeatureConfiguration() }.onSuccess { featureConfigStatus ->
                if (featureConfigStatus is SIFeatureConfigStatus.Success) {
                    val flowType = localDraftUseCase.getSILocalDraft().systemInfo.flowType
                    featureConfigResponse = featureConfigStatus.data
                    val draftUiModel = toUiModelForQuestionList(featureConfigResponse)
                    setViewState(ViewState.OnDataLoadSuccess(draftUiModel, flowType))
                    // A source already stored in the draft (for example from an earlier choice)
                    // skips the option list and navigates directly. Otherwise the source is reset
                    // and the page open is tracked.
                    when (getImageSourceFromDraft()) {
                        "CAMERA" -> setViewEffect(ViewEffect.NavigateToCamera)
                        "GALLERY" -> setViewEffect(ViewEffect.NavigateToGallery)
                        else -> {
                            saveImageSourceInDraft(null)
                            trackingUseCase.trackEvent("self_inspection_page_open")
                        }
                    }
                } else {
                    trackingUseCase.trackEvent("self_inspection_page_open")
                    setViewState(ViewState.OnDataLoadError(RuntimeException()))
                }
            }.onFailure {
                trackingUseCase.trackEvent("self_inspection_page_open")
                setViewState(ViewState.OnDataLoadError(RuntimeException()))
            }
        }
    }

    /**
     * Internal and suspend, and only forwards to the fetch use case.
     */
    internal suspend fun getFeatureConfiguration(): SIFeatureConfigStatus {
        return fetchFeatureConfigUseCase()
    }

    private fun getScreenData(screenData: PageInfo): SIValuePropositionQuestionEntity {
        val optionList = mutableListOf<SIValuePropositionQuestionOptionEntity>()
        // Copies each item in order, mapping desc to description, icon to imageUrl and selected to
        // isSelected.
        screenData.items.forEach { option ->
            optionList.add(
                SIValuePropositionQuestionOptionEntity(
                    id = option.id,
                    name = option.name,
                    title = option.title,
                    description = option.desc,
                    tagText = option.tagText,
                    imageUrl = option.icon,
                    isSelected = option.selected
                )
            )
        }
        // The options go into a fresh mutable list, so the returned entity does not share the
        // local list.
        return SIValuePropositionQuestionEntity(
            title = screenData.title,
            viewType = screenData.viewType,
            optionList = mutableListOf<SIValuePropositionQuestionOptionEntity>().apply { addAll(optionList) }
        )
    }

    private fun getImageSourceFromDraft(): String? {
        return localDraftUseCase.getSILocalDraft().imageSrc
    }

    /**
     * Passing null clears the stored source.
     */
    private fun saveImageSourceInDraft(imageSrc: String?) {
        val currentDraft = localDraftUseCase.getSILocalDraft()
        currentDraft.imageSrc = imageSrc
        localDraftUseCase.saveSILocalDraft(currentDraft)
    }

    private fun setCurrentActiveGroupIdInDraft(groupId: String?) {
        val currentDraft = localDraftUseCase.getSILocalDraft()
        // The draft is saved even when systemInfo is null, in which case no group id is recorded.
        currentDraft.systemInfo?.currentActiveGroupId = groupId
        localDraftUseCase.saveSILocalDraft(currentDraft)
    }

    private fun toUiModelForQuestionList(response: SIFeatureConfigResponse): SIValuePropositionQuestionEntity {
        // Uses only the default page of imageOptions. The !! throws a NullPointerException when
        // imageOptions or its default is null.
        return response.imageOptions?.default?.let {
            getScreenData(it)
        }!!
    }
}
