/*
 * Uploads an RC photo and sends the stored image for analysis, turning each outcome into an
 * RCResultsStatus. The first invoke uploads a local file and, on success, passes the upload result
 * to sendUploadedImageForOCR. The second invoke skips the upload and builds a success status from
 * a server id and URL the caller already has. sendUploadedImageForOCR writes the server URL into
 * the local draft before asking the results service, so the draft is updated even when analysis
 * then fails.
 */
package com.solrarel.polaris.domain.capture.usecase

import com.solrarel.polaris.common.model.SIFlowSteps
import com.solrarel.polaris.domain.capture.entity.RCResultsStatus
import com.solrarel.polaris.domain.capture.entity.SIImageUploadStatus
import com.solrarel.polaris.domain.capture.entity.SIRCImageDraft
import com.solrarel.polaris.domain.capture.entity.SIRCImageResultsStatus
import com.solrarel.polaris.domain.capture.repository.SIImageUploadService
import com.solrarel.polaris.domain.capture.repository.SIRCResultsService
import com.solrarel.polaris.domain.inspectiondraft.repository.SILocalDraftRepository
import com.solrarel.polaris.domain.response.RCDataResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class SIRCUploadUseCase(
    private val ioDispatcher: CoroutineDispatcher,
    private val imageUploadService: Lazy<SIImageUploadService>,
    private val draftRepository: Lazy<SILocalDraftRepository>,
    private val rcResultsService: Lazy<SIRCResultsService>
) {

    /**
     * Switches to the IO dispatcher, then to the caller's scope context. Any exception thrown
     * here, including one from the draft repository after a successful upload, becomes
     * UploadStatus.Error carrying the original file path.
     */
    suspend operator fun invoke(
        id: String,
        filePath: String,
        errorUploadMessage: String,
        errorAnalysisMessage: String,
        coroutineScope: CoroutineScope
    ): RCResultsStatus =
        withContext(ioDispatcher) {
            // Upload and analysis run in the caller's scope context
            withContext(coroutineScope.coroutineContext) {
                try {
                    when (val imageStatus = uploadImage(id, filePath, errorUploadMessage, null)) {
                        is SIImageUploadStatus.Error -> RCResultsStatus.UploadStatus.Error(
                            id, filePath, imageStatus.throwable
                        )
                        is SIImageUploadStatus.Success -> sendUploadedImageForOCR(
                            id, imageStatus, errorAnalysisMessage
                        )
                    }
                } catch (exception: Exception) {
                    RCResultsStatus.UploadStatus.Error(id, filePath, exception)
                }
            }
        }

    /**
     * Has no try/catch, so exceptions from the draft repository or the results service reach the
     * caller.
     */
    suspend operator fun invoke(
        id: String,
        serverId: String,
        imageUrl: String,
        extra: String,
        errorAnalysisMessage: String
    ) = withContext(ioDispatcher) {
        val imageStatus = SIImageUploadStatus.Success(
            id,
            serverId = serverId,
            serverUrl = imageUrl
        )
        sendUploadedImageForOCR(id, imageStatus, errorAnalysisMessage)
    }

    /**
     * Falls back to an empty string when the draft has no systemInfo or its draftId is null.
     */
    private fun getDraftId() = draftRepository.value.getSILocalDraft().systemInfo?.draftId ?: ""

    private suspend fun sendUploadedImageForOCR(
        id: String,
        imageStatus: SIImageUploadStatus.Success,
        errorAnalysisMessage: String
    ): RCResultsStatus.AnalysisStatus {
        // The URL is stored first, so the draft refers to the uploaded image whatever the analysis
        // returns.
        updateServerUrl(id, imageStatus.serverUrl)
        val rCImageResultsStatus = processUploadedImage(id, imageStatus)
        return when (rCImageResultsStatus) {
            is SIRCImageResultsStatus.Error -> RCResultsStatus.AnalysisStatus.Error(
                id,
                imageStatus.serverId,
                imageStatus.serverUrl,
                rCImageResultsStatus.throwable
            )
            is SIRCImageResultsStatus.Success -> {
                val noOfDetailsFetched = rCImageResultsStatus.result.getNoOfDetailsFetched()
                // A successful response with zero details counts as a failure. If the count is
                // null, it becomes 0 and yields AnalysisStatus.Error with errorAnalysisMessage. A
                // count of 3 yields Success carrying 3.
                if (noOfDetailsFetched > 0) {
                    RCResultsStatus.AnalysisStatus.Success(
                        id,
                        rCImageResultsStatus.result,
                        noOfDetailsFetched
                    )
                } else {
                    RCResultsStatus.AnalysisStatus.Error(
                        id,
                        imageStatus.serverId,
                        imageStatus.serverUrl,
                        RCResultsException(errorAnalysisMessage)
                    )
                }
            }
        }
    }

    /**
     * Treats a missing count as zero, so the check above needs no null handling.
     */
    private fun RCDataResponse.getNoOfDetailsFetched() = noOfDetailsFetched ?: 0

    private suspend fun processUploadedImage(
        id: String,
        imageStatus: SIImageUploadStatus.Success
    ) = rcResultsService.value.processRCImage(id, imageStatus.serverUrl)

    /**
     * Replaces the whole carRCImageListDraft with a single entry for this id, dropping any earlier
     * entries. It reads the draft, changes it and writes it back.
     */
    private fun updateServerUrl(id: String, serverUrl: String?) {
        val carRCImageListDraft =
            listOf(SIRCImageDraft(id, SIFlowSteps.RC_PHOTO.flowStepsValue, serverUrl))
        with(draftRepository.value) {
            val sILocalDraft = getSILocalDraft()
            sILocalDraft.carRCImageListDraft = carRCImageListDraft
            setSILocalDraft(sILocalDraft)
        }
    }

    /**
     * Passes the draft id from getDraftId and a fixed false flag. The first invoke always supplies
     * null for extra.
     */
    private suspend fun uploadImage(
        id: String,
        filePath: String,
        errorUploadMessage: String,
        extra: String?
    ) = imageUploadService.value.uploadImage(getDraftId(), id, filePath, errorUploadMessage, false, extra)

}
