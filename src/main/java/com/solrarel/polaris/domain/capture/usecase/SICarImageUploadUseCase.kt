/*
 * Uploads a car picture on the I/O dispatcher. It then writes the outcome onto the matching
 * entries of the draft's car picture list and saves the draft again. Every draft change goes
 * through update, which reads the whole draft, applies the change to the pictures with the given
 * id and writes the draft back. tagGalleryImages asks the network client for the gallery pictures'
 * tags and turns any exception into an error result.
 */
package com.solrarel.polaris.domain.capture.usecase

import com.solrarel.polaris.data.api.SINetworkClientService
import com.solrarel.polaris.domain.capture.entity.ImageStatus
import com.solrarel.polaris.domain.capture.entity.SICaptureStatus
import com.solrarel.polaris.domain.capture.entity.SIImageCaptureDraft
import com.solrarel.polaris.domain.capture.entity.SIImageTaggingStatus
import com.solrarel.polaris.domain.capture.entity.SIImageUploadStatus
import com.solrarel.polaris.domain.capture.repository.SIImageUploadService
import com.solrarel.polaris.domain.inspectiondraft.repository.SILocalDraftRepository
import com.solrarel.polaris.domain.requestbody.GalleryImageTagEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/** Uploads a car picture to the inspection's draft and keeps the outcome on the draft's picture. */
class SICarImageUploadUseCase(
    private val ioDispatcher: CoroutineDispatcher,
    private val imageUploadService: Lazy<SIImageUploadService>,
    private val draftRepository: Lazy<SILocalDraftRepository>,
    private val client: Lazy<SINetworkClientService>
) {

    /** The car pictures get no analysis here: an uploaded one is NotApplicable. */
    suspend fun uploadImage(
        resourceId: String,
        absolutePath: String,
        errorUploadMessage: String,
        errorAnalysisMessage: String,
        scope: CoroutineScope,
        firebaseLogEnabled: Boolean,
        showErrorToUser: Boolean
    ): SICaptureStatus {
        val draftId = draftRepository.value.getSILocalDraft().systemInfo.draftId ?: ""
        // Only the upload runs on ioDispatcher; the draft is read and written on the caller's
        // context. isCarImage is true and extra is null for these pictures.
        return when (val upload = withContext(ioDispatcher) {
            imageUploadService.value.uploadImage(draftId, resourceId, absolutePath, errorUploadMessage, true, null)
        }) {
            is SIImageUploadStatus.Success -> {
                // On success, every draft picture with this id takes the server's URL and id and
                // is marked SUCCESS. No analysis follows, so NotApplicable is returned.
                update(resourceId) {
                    it.data.serverUrl = upload.serverUrl
                    it.data.serverId = upload.serverId
                    it.status.status = ImageStatus.SUCCESS.name
                }
                SICaptureStatus.AnalysisStatus.NotApplicable
            }
            is SIImageUploadStatus.Error -> {
                // The stored error prefers the throwable's own message and falls back to
                // errorUploadMessage only when that message is null.
                updateResultStatus(resourceId, ImageStatus.ERROR, upload.throwable.message ?: errorUploadMessage)
                SICaptureStatus.UploadStatus.Error(upload.throwable)
            }
        }
    }

    /**
     * Sets the status and the error message together on each picture with this id; the message is
     * written whatever the status.
     */
    fun updateResultStatus(resourceId: String, status: ImageStatus, errorMessage: String) = update(resourceId) {
        it.status.status = status.name
        it.status.errorMessage = errorMessage
    }

    /** Asks the service which picture of the capture sequence each of the gallery's pictures is. */
    suspend fun tagGalleryImages(body: GalleryImageTagEntity): SIImageTaggingStatus = try {
        // Any Exception thrown by the client becomes an Error result; the call itself runs on
        // ioDispatcher.
        SIImageTaggingStatus.Success(withContext(ioDispatcher) { client.value.tagGalleryImages(body) })
    } catch (e: Exception) {
        SIImageTaggingStatus.Error(e)
    }

    /**
     * Applies change to each picture whose id matches. There are none if the list is null or
     * nothing matches. The draft is saved in either case.
     */
    private fun update(resourceId: String, change: (SIImageCaptureDraft) -> Unit) {
        val draft = draftRepository.value.getSILocalDraft()
        draft.carImageListDraft?.filter { it.data.id == resourceId }?.forEach(change)
        draftRepository.value.setSILocalDraft(draft)
    }
}
