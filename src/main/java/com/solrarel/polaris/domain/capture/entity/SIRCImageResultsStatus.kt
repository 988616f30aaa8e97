package com.solrarel.polaris.domain.capture.entity

import com.solrarel.polaris.domain.response.RCDataResponse

/** What the analysis of an uploaded registration certificate gave. */
sealed class SIRCImageResultsStatus {
    class Success(val result: RCDataResponse) : SIRCImageResultsStatus()
    class Error(val throwable: Throwable) : SIRCImageResultsStatus()
}
