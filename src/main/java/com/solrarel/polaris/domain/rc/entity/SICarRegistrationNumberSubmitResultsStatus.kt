package com.solrarel.polaris.domain.rc.entity

import com.solrarel.polaris.domain.response.RCDataResponse

/** What the registration number gave: the car's details, nothing found for it, or a failure. */
sealed class SICarRegistrationNumberSubmitResultsStatus {
    class Success(val registrationNumber: String, val result: RCDataResponse) : SICarRegistrationNumberSubmitResultsStatus()
    class AnalysisError(val registrationNumber: String, val error: SIRCNumberError) : SICarRegistrationNumberSubmitResultsStatus()
    class Error(val registrationNumber: String, val throwable: Throwable) : SICarRegistrationNumberSubmitResultsStatus()
}

class SIRCNumberError(val errorMessage: String?)
