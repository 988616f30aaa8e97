/*
 * Uploads one picture file and turns the outcome into a status keyed by the caller's id, so a
 * failing upload comes back as Error rather than as a thrown exception.
 */
package com.solrarel.polaris.data

import com.solrarel.polaris.data.api.SIImageNetworkClientService
import com.solrarel.polaris.domain.capture.entity.SIImageUploadStatus
import com.solrarel.polaris.domain.capture.repository.SIImageUploadService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class SIImageUploadServiceImpl(private val client: Lazy<SIImageNetworkClientService>) : SIImageUploadService {

    /** Sends the picture file; a failed upload is told with the message given. */
    override suspend fun uploadImage(
        draftId: String,
        id: String,
        filePath: String,
        errorMessage: String,
        isCarImage: Boolean,
        extra: String?
    ): SIImageUploadStatus = try {
        val file = File(filePath)
        // The part is named "image", uses the file's own name and is always labelled image/jpeg;
        // the file is read only when the request is written.
        val part = MultipartBody.Part.createFormData(
            "image", file.name, file.asRequestBody("image/jpeg".toMediaType())
        )
        val response = client.value.uploadImage(draftId, id, part)
        SIImageUploadStatus.Success(id, response.id, response.url)
    } catch (e: Exception) {
        // The given message wraps the cause, so the cause stays reachable.
        SIImageUploadStatus.Error(id, Exception(errorMessage, e))
    }
}
