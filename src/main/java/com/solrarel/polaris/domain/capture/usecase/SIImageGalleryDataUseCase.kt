/*
 * Keeps the gallery step's car pictures in the draft. invoke builds the pending capture sequence
 * from the steps' picture attributes for one source. The other methods read the draft's picture
 * list or edit it through change. change copies the list into a mutable one, applies the edit,
 * puts the copy back on the draft and saves it. Lookups match a picture by both resource id and
 * file path. Edits match by resource id, except bindImageTags, which matches by server id and
 * rewrites the resource id.
 */
package com.solrarel.polaris.domain.capture.usecase

import com.solrarel.polaris.domain.base.mapper.SIDomainModelWrapper
import com.solrarel.polaris.domain.capture.entity.ImageStatus
import com.solrarel.polaris.domain.capture.entity.SIImageCaptureData
import com.solrarel.polaris.domain.capture.entity.SIImageCaptureDraft
import com.solrarel.polaris.domain.capture.entity.SIImageCaptureStatus
import com.solrarel.polaris.domain.carinfo.repository.SICarAttributeFieldsNetworkRepository
import com.solrarel.polaris.domain.common.usecase.FetchFeatureConfigUseCase
import com.solrarel.polaris.domain.inspectiondraft.repository.SILocalDraftRepository
import com.solrarel.polaris.domain.requestbody.ImageItem

/** The car pictures of the draft, as the gallery step picks and uploads them. */
class SIImageGalleryDataUseCase(
    private val carAttributeFieldsNetworkRepository: Lazy<SICarAttributeFieldsNetworkRepository>,
    private val draftRepository: Lazy<SILocalDraftRepository>,
    private val featureConfigUseCase: FetchFeatureConfigUseCase
) {

    /** The capture sequence: the steps' pictures that may come from the given source (CAMERA, GALLERY). */
    suspend operator fun invoke(imageSrc: String): SIDomainModelWrapper<List<SIImageCaptureDraft>> = try {
        // src is matched by exact element. With imageSrc GALLERY, an attribute with src [CAMERA,
        // GALLERY] is kept, one with [CAMERA] is dropped, and one with null src is dropped. Each
        // kept entry carries only the attribute's id and header, with status PENDING.
        SIDomainModelWrapper.Success(carAttributeFieldsNetworkRepository.value.getCarAttributeGroups()
            .flatMap { it.carAttributeInfo }
            .filter { it.src?.contains(imageSrc) == true }
            .map { SIImageCaptureDraft(SIImageCaptureData(it.id, it.header, null, null, null, null, null, null), SIImageCaptureStatus(ImageStatus.PENDING.name)) })
    } catch (e: Exception) {
        // Any exception while fetching the steps becomes an Error with no data.
        SIDomainModelWrapper.Error(e)
    }

    private fun images() = draftRepository.value.getSILocalDraft().carImageListDraft.orEmpty()

    private fun find(resourceId: String, filePath: String) = images().firstOrNull { it.data.id == resourceId && it.data.filePath == filePath }

    private fun change(change: (MutableList<SIImageCaptureDraft>) -> Unit) {
        val draft = draftRepository.value.getSILocalDraft()
        // A null list becomes an empty mutable copy, so the draft ends up with a non-null list.
        // The entries themselves are the same objects, not copies.
        draft.carImageListDraft = draft.carImageListDraft.orEmpty().toMutableList().also(change)
        draftRepository.value.setSILocalDraft(draft)
    }

    /** The draft's pictures stay only while they are the first of the ones picked, in the same order. */
    fun removePhotosIfOrderChangedFromDraft(filePaths: List<String>) {
        // Example: draft paths [a, b] against picked [a, b, c] keep the draft, but picked [b, a,
        // c] or just [a] clear it. An empty draft list always matches, since take(0) is empty.
        val kept = images().map { it.data.filePath }
        if (kept != filePaths.take(kept.size)) removeAllPhotosFromDraft()
    }

    fun removeAllPhotosFromDraft() = change { it.clear() }

    /**
     * True only when a picture with both this id and this path exists and its status is SUCCESS; a
     * missing picture gives false.
     */
    fun isImageUploaded(resourceId: String, filePath: String) = find(resourceId, filePath)?.status?.status == ImageStatus.SUCCESS.name

    fun isImageAdded(resourceId: String, filePath: String) = find(resourceId, filePath) != null

    /**
     * Every picture with the id gets the new path, URL and status and loses its error message.
     * Nothing is added when no picture has the id.
     */
    fun updateImageFilePath(resourceId: String, filePath: String, status: ImageStatus, imageUrl: String?) = change { images ->
        images.filter { it.data.id == resourceId }.forEach {
            it.data.filePath = filePath
            it.data.serverUrl = imageUrl
            it.status.status = status.name
            it.status.errorMessage = null
        }
    }

    fun addNotUploadedFiles(
        resourceId: String,
        title: String?,
        filePath: String,
        algorithms: List<String>?,
        stencilUrl: String?,
        thumbnailUrl: String?,
        status: ImageStatus,
        required: Boolean?,
        description: String?,
        assistanceImageUrl: String?
    ) = change {
        // Appends even when a picture with the same id and path is already listed; isImageAdded
        // tells whether one is. serverUrl and serverId start null.
        it.add(SIImageCaptureDraft(
            SIImageCaptureData(resourceId, title, algorithms, stencilUrl, thumbnailUrl, required, description, assistanceImageUrl, filePath),
            SIImageCaptureStatus(status.name)
        ))
    }

    /** No picture is still waiting for its upload. */
    fun uploadingIsComplete() = images().none { it.status.status == ImageStatus.PENDING.name }

    /**
     * The last failed picture in list order, or null when none failed.
     */
    fun getLatestErrorItem() = images().lastOrNull { it.status.status == ImageStatus.ERROR.name }

    /**
     * False when the flags can't be fetched or the flag is absent.
     */
    suspend fun isAutoTaggingEnabled() = featureConfigUseCase.getFeatureFlags()?.galleryAutoTagging == true

    /** Each picture takes the capture sequence's place the service tagged it with. */
    fun bindImageTags(tags: List<ImageItem>) = change { images ->
        tags.forEach { tag -> images.filter { it.data.serverId == tag.imgId }.forEach { it.data.id = tag.resourceId } }
    }
}
