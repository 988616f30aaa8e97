/*
 * Builds a JSON body from the draft's id, the picked city and locality ids and the flow's name,
 * and sends it through the network client. Any exception, including one from reading the draft,
 * becomes an Error.
 */
package com.solrarel.polaris.domain.config.usecase

import com.google.gson.JsonObject
import com.solrarel.polaris.common.SIConstants
import com.solrarel.polaris.data.api.SINetworkClientService
import com.solrarel.polaris.domain.config.entity.CarEligibilityStatus
import com.solrarel.polaris.domain.inspectiondraft.repository.SILocalDraftRepository

/** Asks the service what the draft's car in the city picked is eligible for. */
class SIEligibilityUseCase(private val client: Lazy<SINetworkClientService>, private val repository: Lazy<SILocalDraftRepository>) {

    suspend operator fun invoke(
        city: Pair<String, String>?,
        locality: Pair<String, String>?,
        flows: SIConstants.EligibilityComparisonFlows
    ): CarEligibilityStatus = try {
        val body = JsonObject()
        body.addProperty("draftId", repository.value.getSILocalDraft().systemInfo.draftId)
        // Only the first element of each pair is sent. A null city or locality is written as a
        // JSON null property.
        body.addProperty("cityId", city?.first)
        body.addProperty("localityId", locality?.first)
        body.addProperty("flow", flows.name)
        CarEligibilityStatus.Success(client.value.checkEligibility(body))
    } catch (e: Exception) {
        CarEligibilityStatus.Error(e)
    }
}
