package com.solrarel.polaris.domain.capture.entity

import com.solrarel.polaris.domain.response.RCDataResponse

/** The registration certificate's capture: its upload failed, or its analysis gave details or failed. */
sealed class RCResultsStatus {
    sealed class UploadStatus : RCResultsStatus() {
        class Error(val id: String, val filePath: String, val throwable: Throwable) : UploadStatus()
    }

    sealed class AnalysisStatus : RCResultsStatus() {
        class Success(val id: String, val result: RCDataResponse, val noOfDetailsFetched: Int) : AnalysisStatus()
        class Error(val id: String, val serverId: String, val serverUrl: String, val throwable: Throwable) : AnalysisStatus()
    }
}
