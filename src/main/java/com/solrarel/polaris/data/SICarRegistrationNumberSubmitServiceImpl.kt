/*
 * Posts a typed registration number with its draft id and returns the service's reading; failures
 * of the call reach the caller.
 */
package com.solrarel.polaris.data

import com.google.gson.JsonObject
import com.solrarel.polaris.data.api.SINetworkClientService
import com.solrarel.polaris.domain.rc.repository.SICarRegistrationNumberSubmitService
import com.solrarel.polaris.domain.response.RCDataResponse

class SICarRegistrationNumberSubmitServiceImpl(private val client: Lazy<SINetworkClientService>) :
    SICarRegistrationNumberSubmitService {

    override suspend fun submitCarRegistrationNumber(draftId: String?, registrationNumber: String): RCDataResponse =
        client.value.submitCarRegistrationNumber(JsonObject().apply {
            // A null draftId is put in as a JSON null.
            addProperty("draftId", draftId)
            addProperty("registrationNumber", registrationNumber)
        })
}
