/*
 * Uploads one picture file under a draft id and a picture id, and reports the outcome as an
 * SIImageUploadStatus.
 */
package com.solrarel.polaris.domain.capture.repository

import com.solrarel.polaris.domain.capture.entity.SIImageUploadStatus

interface SIImageUploadService {
    suspend fun uploadImage(
        draftId: String,
        id: String,
        filePath: String,
        errorMessage: String,
        isCarImage: Boolean,
        extra: String?
    ): SIImageUploadStatus
}
