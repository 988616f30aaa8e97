/*
 * Drives a gallery photo-picking screen and the uploads that follow it. On page load it clears the
 * draft's photos, loads the first capture template and then the gallery min/max config, and emits
 * either a show-gallery effect or an initialization error. When the user confirms a selection,
 * each photo not yet uploaded is recorded in the draft as pending and put on a queue that uploads
 * one image at a time. Each finished upload, whether it succeeded or failed, removes the queue
 * head, starts the next item and asks the gallery use case whether all uploads are done. Once they
 * are, the screen shows an upload error, runs optional auto-tagging, or moves on to the next step.
 */
package com.solrarel.polaris.presentation.gallery.viewmodel

import androidx.lifecycle.viewModelScope
import com.solrarel.polaris.common.SILogService
import com.solrarel.polaris.common.model.SIFlowSteps
import com.solrarel.polaris.domain.base.mapper.SIDomainModelWrapper
import com.solrarel.polaris.domain.capture.entity.ImageStatus
import com.solrarel.polaris.domain.capture.entity.LocalImageInfo
import com.solrarel.polaris.domain.capture.entity.SICaptureStatus
import com.solrarel.polaris.domain.capture.entity.SIImageCaptureDraft
import com.solrarel.polaris.domain.capture.entity.SIImageTaggingStatus
import com.solrarel.polaris.domain.capture.usecase.SICarImageStatusUseCase
import com.solrarel.polaris.domain.capture.usecase.SICarImageUploadUseCase
import com.solrarel.polaris.domain.capture.usecase.SIImageGalleryDataUseCase
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributesData
import com.solrarel.polaris.domain.carinfo.usecase.SIConfigUseCase
import com.solrarel.polaris.domain.common.entity.SIFeatureConfigStatus
import com.solrarel.polaris.domain.common.usecase.FetchFeatureConfigUseCase
import com.solrarel.polaris.domain.inspectiondraft.usecase.SILocalDraftUseCase
import com.solrarel.polaris.domain.requestbody.GalleryImageTagEntity
import com.solrarel.polaris.domain.requestbody.ImageItem
import com.solrarel.polaris.domain.tracking.usecase.SITrackingUseCase
import com.solrarel.polaris.presentation.base.SIFlowManager
import com.solrarel.polaris.presentation.base.viewmodel.SIBaseMVIViewModelWithEffect
import com.solrarel.polaris.presentation.Polaris
import com.solrarel.polaris.presentation.gallery.intent.SIGalleryParentViewIntent
import gallery.GalleryPhoto
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.Locale
import java.util.concurrent.BlockingQueue
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingDeque

/**
 * Events arrive through processEvent. Results go out as view states, such as the loader and the
 * upload error, and as one-shot view effects, such as navigation, gallery limits and
 * initialization errors.
 */
class SIGalleryParentViewModel(
    private val carImageUploadUseCase: SICarImageUploadUseCase,
    private val localDraftUseCase: SILocalDraftUseCase,
    private val imageGalleryDataUseCase: SIImageGalleryDataUseCase,
    private val fetchFeatureConfigUseCase: FetchFeatureConfigUseCase,
    private val trackingUseCase: SITrackingUseCase,
    private val imageStatusUseCase: SICarImageStatusUseCase,
    private val siConfigUseCase: SIConfigUseCase,

) : SIBaseMVIViewModelWithEffect<
    SIGalleryParentViewIntent.ViewEvent,
    SIGalleryParentViewIntent.ViewState,
    SIGalleryParentViewIntent.ViewEffect,
    >() {
    /**
     * Set only in loadCaptureSequenceData, from the first capture-sequence entry.
     * addNotUploadedFiles copies its title, algorithms, URLs, required flag and description onto
     * every new gallery photo. Handling a selection before that load succeeds therefore throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imageCaptureDraftTemplate: SIImageCaptureDraft

    // Images waiting to be uploaded; the head of the queue is the one currently uploading.
    private var queue: BlockingQueue<LocalImageInfo> = LinkedBlockingDeque()

    /**
     * Rebuilds the step list from scratch for a resumed draft: an optional value-proposition step,
     * the configured car attribute group steps, auction steps after eligible groups, and a finish
     * step. It then points the current index at the step for groupId. The order matters because
     * auction steps are inserted by index relative to group steps already added, and the final
     * lookup needs the complete list.
     */
    fun updateSIFlowManagerForExistingDraft(groupId: String): Job = viewModelScope.launch() {
        SIFlowManager.clearSteps()
        if (localDraftUseCase.getSILocalDraft().valuePropInfo["value_prop_rc_option_selection"] != null) {
            SIFlowManager.addValuePropositionTwoStep()
        }
        SIFlowManager.addSteps(getConfigInfoFromDraft())
        addAuctionValuePropStepIfApplicable(getConfigInfoFromDraft())
        SIFlowManager.addFinishStep()
        val stepInfo = SIFlowManager.getStepByGroupId(groupId)
        SIFlowManager.setStepIndexToSpecificStep(stepInfo)
    }

    /**
     * Only OnImagesSelected, OnPageLoad and the back/cross events change data; the gallery folder,
     * preview and select events only send tracking events.
     */
    override fun processEvent(event: SIGalleryParentViewIntent.ViewEvent) {
        when (event) {
            is SIGalleryParentViewIntent.ViewEvent.OnImagesSelected -> {
                setViewState(SIGalleryParentViewIntent.ViewState.ShowLoader)
                // Runs before any upload check, so isImageUploaded and isImageAdded below see the
                // draft as this call leaves it. Paths are passed in selection order.
                imageGalleryDataUseCase.removePhotosIfOrderChangedFromDraft(
                    event.listOfSelectedPhotos.map { it.path.toString() }.toList(),
                )

                // Tells whether any photo was queued. If none was, no upload will ever finish and
                // call publishStateIfUploadIsComplete, so the loader is hidden and navigation is
                // triggered here instead.
                var uploadStarted = false
                event.listOfSelectedPhotos
                    .forEach {
                        if (!isImageUploaded(it)) {
                            // A photo already in the draft is reset to PENDING with its current
                            // path; a photo not in the draft is created from the template. Either
                            // way it is then queued.
                            if (isImageAdded(it)) {
                                updateFileStatus(
                                    it.id.toString(),
                                    it.path!!,
                                )
                            } else {
                                addNotUploadedFiles(
                                    it.id.toString(),
                                    it.path!!,
                                )
                            }
                            uploadToServerSequential(
                                it.id.toString(),
                                it.path!!,
                                event.errorUploadMessage,
                                event.errorAnalysisMessage,
                                event.uploadFailureMessage,
                                event.uploadErrorHeader,
                            )
                            uploadStarted = true
                        }
                    }
                // The counts are read right after queuing, from the status use case, whatever
                // state the uploads are in at that moment.
                val properties = mutableMapOf(
                    "page_number" to imageStatusUseCase.getSuccessCount(),
                    "result_count" to imageStatusUseCase.getTotalCount(),
                    "picture_origin" to "gallery",
                )
                trackingUseCase.trackEvent("self_inspection_tap_continue", properties)
                if (!uploadStarted) {
                    setViewState(SIGalleryParentViewIntent.ViewState.HideLoader)
                    setViewEffect(SIGalleryParentViewIntent.ViewEffect.NavigateToNextStep)
                }
            }

            is SIGalleryParentViewIntent.ViewEvent.OnBackPressed -> {
                // Sets the whole image list in the draft to null before leaving, which discards
                // every recorded photo and its upload status.
                clearPhotosFromDraft()
                setViewEffect(SIGalleryParentViewIntent.ViewEffect.NavigateBack)
            }

            is SIGalleryParentViewIntent.ViewEvent.OnTapCrossButton -> {
                clearPhotosFromDraft()
                setViewEffect(SIGalleryParentViewIntent.ViewEffect.NavigateBack)
            }

            is SIGalleryParentViewIntent.ViewEvent.OnPageLoad -> {
                // Page load starts from an empty photo list in the draft. Template and config
                // loading run asynchronously, while the tracking below fires at once.
                imageGalleryDataUseCase.removeAllPhotosFromDraft()
                loadCaptureSequenceData()
                trackingUseCase.invoke(event.currentPageName, event.sourcePageName, "photos")
                val properties = mutableMapOf(
                    "page_number" to imageStatusUseCase.getSuccessCount(),
                    "result_count" to imageStatusUseCase.getTotalCount(),
                )
                trackingUseCase.trackEvent("self_inspection_page_open", properties)
            }

            is SIGalleryParentViewIntent.ViewEvent.SetActiveGroupIdInDraft -> {
                setCurrentActiveGroupIdInDraft(event.groupId)
            }

            is SIGalleryParentViewIntent.ViewEvent.GalleryFolderSelected -> {
                trackingUseCase.trackEvent("self_inspection_gallery_tap_folder", mutableMapOf())
            }

            is SIGalleryParentViewIntent.ViewEvent.GalleryImagePreview -> {
                trackingUseCase.trackEvent("self_inspection_gallery_picture_preview", mutableMapOf())
            }

            is SIGalleryParentViewIntent.ViewEvent.GalleryImagePreviewChanged -> {
                trackingUseCase.trackEvent(
                    "self_inspection_gallery_picture_preview_pagination",
                    mutableMapOf(),
                )
            }

            is SIGalleryParentViewIntent.ViewEvent.GalleryPhotoSelected -> {
                if (event.selected) {
                    trackingUseCase.trackEvent("self_inspection_gallery_picture_select", mutableMapOf())
                } else {
                    trackingUseCase.trackEvent("self_inspection_gallery_picture_unselect", mutableMapOf())
                }
            }
        }
    }

    // Enqueues the image; the upload is started right away only when nothing else is uploading.
    private fun uploadToServerSequential(
        resourceId: String,
        absolutePath: String,
        errorUploadMessage: String,
        errorAnalysisMessage: String,
        uploadFailureMessage: String,
        uploadErrorHeader: String,
    ) {
        // An empty queue means no upload is in flight, so the new item becomes the head and is
        // started at once. Otherwise it waits until the items ahead of it are polled. Example: if
        // A, B and C are selected, A starts while B and C wait; when A finishes it is polled and B
        // starts.
        if (queue.isEmpty()) {
            queue.add(LocalImageInfo(resourceId, absolutePath))
            uploadToServerSequential(
                errorUploadMessage,
                errorAnalysisMessage,
                uploadFailureMessage,
                uploadErrorHeader,
            )
        } else {
            queue.add(LocalImageInfo(resourceId, absolutePath))
        }
    }

    /**
     * Starts the head without removing it. The head stays queued while it uploads, which keeps the
     * "empty means idle" check true. On an empty queue it does nothing, which ends the chain.
     */
    private fun uploadToServerSequential(
        errorUploadMessage: String,
        errorAnalysisMessage: String,
        uploadFailureMessage: String,
        uploadErrorHeader: String,
    ) {
        if (queue.isNotEmpty()) {
            val element = queue.peek()
            uploadImagesToServer(
                element.id,
                element.filePath,
                errorUploadMessage,
                errorAnalysisMessage,
                uploadFailureMessage,
                uploadErrorHeader,
            )
        }
    }

    private fun isImageUploaded(it: GalleryPhoto) = imageGalleryDataUseCase.isImageUploaded(
        it.id.toString(),
        it.path!!,
    )

    private fun isImageAdded(it: GalleryPhoto) = imageGalleryDataUseCase.isImageAdded(
        it.id.toString(),
        it.path!!,
    )

    /**
     * Marks an existing draft photo PENDING again with the given path and clears its image URL
     * before the upload is retried.
     */
    private fun updateFileStatus(resourceId: String, absolutePath: String) {
        imageGalleryDataUseCase.updateImageFilePath(
            resourceId = resourceId,
            filePath = absolutePath,
            status = ImageStatus.PENDING,
            imageUrl = null,
        )
    }

    private fun addNotUploadedFiles(
        resourceId: String,
        absolutePath: String,
    ) {
        imageGalleryDataUseCase.addNotUploadedFiles(
            resourceId = resourceId,
            title = imageCaptureDraftTemplate.data.title,
            filePath = absolutePath,
            algorithms = imageCaptureDraftTemplate.data.algorithms,
            stencilUrl = imageCaptureDraftTemplate.data.stencilUrl,
            thumbnailUrl = imageCaptureDraftTemplate.data.thumbnailUrl,
            status = ImageStatus.PENDING,
            required = imageCaptureDraftTemplate.data.required,
            description = imageCaptureDraftTemplate.data.description,
            assistanceImageUrl = imageCaptureDraftTemplate.data.assistanceImageUrl,
        )
    }

    /**
     * Runs one upload in a coroutine. Every outcome, whether a returned status or a thrown
     * exception, ends by polling the queue, starting the next item and checking for completion.
     * One bad image therefore never stalls the rest of the queue.
     */
    private fun uploadImagesToServer(
        resourceId: String,
        absolutePath: String,
        errorUploadMessage: String,
        errorAnalysisMessage: String,
        uploadFailureMessage: String,
        uploadErrorHeader: String,
    ) {
        viewModelScope.launch {
            // runCatching also catches cancellation, so the failure branch runs then too; only the
            // final exception logging is skipped for CancellationException. Returned statuses are
            // not written to the draft here; only the thrown-exception path calls notifyError.
            runCatching {
                carImageUploadUseCase.uploadImage(
                    resourceId = resourceId,
                    absolutePath = absolutePath,
                    errorUploadMessage = errorUploadMessage,
                    errorAnalysisMessage = errorAnalysisMessage,
                    scope = viewModelScope,
                    firebaseLogEnabled = true,
                    showErrorToUser = true,
                )
            }.fold(onSuccess = { status ->
                when (status) {
                    is SICaptureStatus.AnalysisStatus.Success -> {
                        // Only Success is tracked as analyzed. NotApplicable tracks nothing, and
                        // any status other than the three named ones is tracked as an analysis
                        // failure with errorAnalysisMessage.
                        trackingUseCase.trackEvent(
                            "self_inspection_picture_analyzed_success",
                            mutableMapOf(
                                "field_name" to resourceId.lowercase(Locale.ENGLISH),
                            ),
                        )
                    }
                    is SICaptureStatus.UploadStatus.Error -> {
                        val properties = mutableMapOf(
                            "field_name" to resourceId.lowercase(Locale.ENGLISH),
                            "error_message" to (status.throwable.message ?: errorUploadMessage),
                            "error_response" to status.throwable.localizedMessage,
                        )
                        trackingUseCase.trackEvent(
                            "self_inspection_picture_uploaded_failure",
                            properties,
                        )
                    }
                    is SICaptureStatus.AnalysisStatus.Error -> {
                        val properties = mutableMapOf(
                            "field_name" to resourceId.lowercase(Locale.ENGLISH),
                            "error_message" to (status.throwable.message ?: errorAnalysisMessage),
                        )
                        trackingUseCase.trackEvent(
                            "self_inspection_picture_analyzed_failure",
                            properties,
                        )
                    }
                    is SICaptureStatus.AnalysisStatus.NotApplicable -> {
                    }
                    else -> {
                        val properties = mutableMapOf(
                            "field_name" to resourceId.lowercase(Locale.ENGLISH),
                            "error_message" to errorAnalysisMessage,
                        )
                        trackingUseCase.trackEvent(
                            "self_inspection_picture_analyzed_failure",
                            properties,
                        )
                    }
                }
                uploadNextItemFromQueueToServer(
                    errorUploadMessage,
                    errorAnalysisMessage,
                    uploadFailureMessage,
                    uploadErrorHeader,
                )
                publishStateIfUploadIsComplete()
            }, onFailure = { throwable ->
                val properties = mutableMapOf(
                    "field_name" to resourceId.lowercase(Locale.ENGLISH),
                    "error_message" to (throwable.message ?: errorAnalysisMessage),
                )
                trackingUseCase.trackEvent(
                    "self_inspection_picture_analyzed_failure",
                    properties,
                )
                notifyError(
                    resourceId = resourceId,
                    throwable = throwable,
                    fallbackMessage = uploadFailureMessage,
                    uploadErrorHeader = uploadErrorHeader,
                )
                uploadNextItemFromQueueToServer(
                    errorUploadMessage,
                    errorAnalysisMessage,
                    uploadFailureMessage,
                    uploadErrorHeader,
                )
                publishStateIfUploadIsComplete()

                if (throwable !is CancellationException) {
                    (Polaris.clientLogService.value as SILogService).logException(throwable)
                }
            })
        }
    }

    /**
     * Must run exactly once per finished upload. poll removes the item that was peeked and
     * uploaded, so an extra call would drop a waiting image without uploading it.
     */
    private fun uploadNextItemFromQueueToServer(
        errorUploadMessage: String,
        errorAnalysisMessage: String,
        uploadFailureMessage: String,
        uploadErrorHeader: String,
    ) {
        queue.poll()
        uploadToServerSequential(
            errorUploadMessage,
            errorAnalysisMessage,
            uploadFailureMessage,
            uploadErrorHeader,
        )
    }

    /**
     * Marks the image ERROR in the draft. The throwable's own message is used unless it is an
     * IOException or the message is null or empty. Examples: IllegalStateException("bad") gives
     * "bad", while IOException("timeout") or a RuntimeException with no message gives
     * fallbackMessage.
     */
    private fun notifyError(
        resourceId: String,
        throwable: Throwable,
        fallbackMessage: String,
        uploadErrorHeader: String,
    ) {
        val message = throwable.message
        carImageUploadUseCase.updateResultStatus(
            resourceId = resourceId,
            status = ImageStatus.ERROR,
            errorMessage = when {
                throwable !is IOException && !message.isNullOrEmpty() ->
                    message

                else -> fallbackMessage
            },
        )
    }

    /**
     * Called after every finished upload but acts only once the gallery use case reports the
     * uploads complete. Any recorded error item wins over tagging and navigation.
     */
    private suspend fun publishStateIfUploadIsComplete() {
        if (imageGalleryDataUseCase.uploadingIsComplete()) {
            if (imageGalleryDataUseCase.getLatestErrorItem() != null) {
                setViewState(SIGalleryParentViewIntent.ViewState.ShowUploadError)
            } else {
                if (imageGalleryDataUseCase.isAutoTaggingEnabled()) {
                    viewModelScope.launch {
                        runCatching {
                            // Before tagging, every image status in the draft is set back to
                            // PENDING and saved, and the returned list is used to build the
                            // request. A null image list or a null result throws, and runCatching
                            // turns that into ShowUploadError.
                            val imageCaptureDraftList = localDraftUseCase.saveCarDataToDraft { siLocalDraft ->
                                siLocalDraft.carImageListDraft.apply {
                                    this!!.forEach {
                                        it.status.status =
                                            ImageStatus.PENDING.name
                                    }
                                }
                            }
                            // Each image needs a non-null serverUrl and serverId, or
                            // getGalleryTagRequestBody throws and the failure branch shows
                            // ShowUploadError.
                            carImageUploadUseCase.tagGalleryImages(getGalleryTagRequestBody(imageCaptureDraftList!!))
                        }.onSuccess {
                            when (it) {
                                is SIImageTaggingStatus.Success -> {
                                    // Tags are bound to the draft images before moving on. Tagging
                                    // statuses other than Success and Error change nothing, so the
                                    // loader stays visible.
                                    imageGalleryDataUseCase.bindImageTags(it.data)
                                    setViewState(SIGalleryParentViewIntent.ViewState.HideLoader)
                                    setViewEffect(SIGalleryParentViewIntent.ViewEffect.NavigateToNextStep)
                                }
                                is SIImageTaggingStatus.Error -> {
                                    setViewState(SIGalleryParentViewIntent.ViewState.ShowUploadError)
                                }

                                else -> {
                                }
                            }
                        }.onFailure {
                            setViewState(SIGalleryParentViewIntent.ViewState.ShowUploadError)
                        }
                    }
                } else {
                    setViewState(SIGalleryParentViewIntent.ViewState.HideLoader)
                    setViewEffect(SIGalleryParentViewIntent.ViewEffect.NavigateToNextStep)
                }
            }
        }
    }

    /**
     * Loading runs as a chain: the capture sequence first, then its first entry becomes the
     * template, then loadFeatureConfig. A non-Success wrapper, null or empty data, or an exception
     * each ends in InitializationError.
     */
    private fun loadCaptureSequenceData() {
        viewModelScope.launch {
            runCatching {
                getCaptureSequenceData()
            }.onSuccess {
                if (it is SIDomainModelWrapper.Success) {
                    val template = it.data?.firstOrNull()
                    if (template != null) {
                        imageCaptureDraftTemplate = template
                        loadFeatureConfig()
                    } else {
                        setViewEffect(SIGalleryParentViewIntent.ViewEffect.InitializationError)
                    }
                } else {
                    setViewEffect(SIGalleryParentViewIntent.ViewEffect.InitializationError)
                }
            }.onFailure {
                it.printStackTrace()
                setViewEffect(SIGalleryParentViewIntent.ViewEffect.InitializationError)
            }
        }
    }

    private fun loadFeatureConfig() {
        viewModelScope.launch {
            runCatching {
                getFeatureConfiguration()
            }.onSuccess {
                // Gallery min and max come from the fetched config and are null when it has no
                // gallery section. Any non-Success status ends in InitializationError.
                setViewEffect(
                    when (it) {
                        is SIFeatureConfigStatus.Success -> {
                            SIGalleryParentViewIntent.ViewEffect.ShowGalleryScreen(
                                min = it.data.config.galleryConfig?.min,
                                max = it.data.config.galleryConfig?.max,
                            )
                        }

                        else -> {
                            SIGalleryParentViewIntent.ViewEffect.InitializationError
                        }
                    },
                )
            }.onFailure {
                it.printStackTrace()
                setViewEffect(SIGalleryParentViewIntent.ViewEffect.InitializationError)
            }
        }
    }

    /**
     * If systemInfo is null, the draft is saved back unchanged.
     */
    private fun setCurrentActiveGroupIdInDraft(groupId: String) {
        val siLocalDraft = localDraftUseCase.getSILocalDraft()
        siLocalDraft.systemInfo?.currentActiveGroupId = groupId
        localDraftUseCase.saveSILocalDraft(siLocalDraft)
    }

    /**
     * Used by both exit events; it keeps the rest of the draft and drops only the image list.
     */
    private fun clearPhotosFromDraft() {
        val siLocalDraft = localDraftUseCase.getSILocalDraft()
        siLocalDraft.carImageListDraft = null
        localDraftUseCase.saveSILocalDraft(siLocalDraft)
    }

    /**
     * Falls back to "GALLERY" as the image source when the draft has none.
     */
    internal suspend fun getCaptureSequenceData(): SIDomainModelWrapper<List<SIImageCaptureDraft>> =
        imageGalleryDataUseCase.invoke(
            localDraftUseCase.getSILocalDraft().imageSrc ?: "GALLERY",
        )

    internal suspend fun getFeatureConfiguration(): SIFeatureConfigStatus =
        fetchFeatureConfigUseCase()

    /**
     * Wraps the car group data from the config use case in an attributes object;
     * updateSIFlowManagerForExistingDraft builds one for the step list and another for the auction
     * check.
     */
    private suspend fun getConfigInfoFromDraft(): SICarAttributesData {
        return SICarAttributesData.Builder().apply {
            setCarAttributeGroupConfiguration(
                siConfigUseCase.getCarGroupData(),
            )
        }.build()
    }

    /**
     * For each group that requires an eligibility check, an AUCTION_PROP step is inserted right
     * after that group's step, but only when the draft's eligibility flag is set. Example: a group
     * step at index 2 gets its auction step at index 3, and the later steps shift by one.
     */
    private fun addAuctionValuePropStepIfApplicable(carAttributesData: SICarAttributesData) {
        val localDraft = localDraftUseCase.getSILocalDraft()
        carAttributesData.carAttributeGroup?.forEach { carAttributeGroupInfo ->
            if (carAttributeGroupInfo.checkEligibility) {
                if (localDraft.systemInfo.eligibility)
                    SIFlowManager.addStepAtPosition(
                        SIFlowSteps.AUCTION_PROP,
                        SIFlowManager.getStepIndex(
                            SIFlowManager.getStepByGroupId(
                                carAttributeGroupInfo.id,
                            ),
                        ) + 1,
                    )
            }
        }
    }

    /**
     * Builds one ImageItem per draft image, in list order, pairing its resource id with the server
     * key and server id set by the upload.
     */
    private fun getGalleryTagRequestBody(list: List<SIImageCaptureDraft>): GalleryImageTagEntity {
        val galleryTagRequest = mutableListOf<ImageItem>()
        list.forEach { draft ->
            galleryTagRequest.add(
                ImageItem(
                    resourceId = draft.data.id,
                    imgKey = draft.data.serverUrl!!,
                    imgId = draft.data.serverId!!,
                ),
            )
        }
        return GalleryImageTagEntity(
            imageItems = galleryTagRequest,
        )
    }
}
