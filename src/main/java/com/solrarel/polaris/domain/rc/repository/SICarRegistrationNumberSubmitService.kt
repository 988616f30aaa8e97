package com.solrarel.polaris.domain.rc.repository

import com.solrarel.polaris.domain.response.RCDataResponse

interface SICarRegistrationNumberSubmitService {
    /** The car's details registered under the number; the draft the service opens for it comes with them. */
    suspend fun submitCarRegistrationNumber(draftId: String?, registrationNumber: String): RCDataResponse
}
