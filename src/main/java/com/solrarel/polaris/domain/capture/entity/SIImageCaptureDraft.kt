package com.solrarel.polaris.domain.capture.entity

import com.solrarel.polaris.domain.requestbody.ImageItem

/** A picture of the car as the draft keeps it: which one, its file, where the server holds it, and how its upload went. */
class SIImageCaptureDraft(val data: SIImageCaptureData, val status: SIImageCaptureStatus)

class SIImageCaptureData(
    var id: String,
    val title: String?,
    val algorithms: List<String>?,
    val stencilUrl: String?,
    val thumbnailUrl: String?,
    val required: Boolean?,
    val description: String?,
    val assistanceImageUrl: String?,
    var filePath: String? = null,
    var serverUrl: String? = null,
    var serverId: String? = null
)

/** An ImageStatus's name, and the error shown for a failed picture. */
class SIImageCaptureStatus(var status: String, var errorMessage: String? = null)

enum class ImageStatus { PENDING, SUCCESS, ERROR }

/** A picture waiting in the upload queue. */
class LocalImageInfo(val id: String, val filePath: String)

/** A picture's upload, then its analysis (none where the picture gets none). */
sealed class SICaptureStatus {
    sealed class UploadStatus : SICaptureStatus() {
        class Error(val throwable: Throwable) : UploadStatus()
    }

    sealed class AnalysisStatus : SICaptureStatus() {
        object Success : AnalysisStatus()
        class Error(val throwable: Throwable) : AnalysisStatus()
        object NotApplicable : AnalysisStatus()
    }
}

/** The service's tags of the gallery's pictures: each picture's place in the capture sequence. */
sealed class SIImageTaggingStatus {
    class Success(val data: List<ImageItem>) : SIImageTaggingStatus()
    class Error(val throwable: Throwable) : SIImageTaggingStatus()
}
