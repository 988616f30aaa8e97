/*
 * Builds a JSON body from the stored draft, asks the client to create the inspection, then writes
 * the returned config and category ids back into the draft. Any exception on the way, from reading
 * the draft to saving it, ends as an Error status instead of being thrown.
 */
package com.solrarel.polaris.domain.inspectionsubmit.usecase

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.solrarel.polaris.data.api.SINetworkClientService
import com.solrarel.polaris.domain.inspectiondraft.repository.SILocalDraftRepository
import com.solrarel.polaris.domain.inspectionsubmit.entity.CarInspectionCreationStatus

/** Sends the draft's answers, price and location to the service, which makes the inspection and its lead; the draft keeps the config. */
class SICreateInspectionUseCase(private val client: Lazy<SINetworkClientService>, private val repository: Lazy<SILocalDraftRepository>) {

    suspend operator fun invoke(): CarInspectionCreationStatus = try {
        val draft = repository.value.getSILocalDraft()
        val body = JsonObject()
        body.addProperty("draftId", draft.systemInfo.draftId)
        body.add("attributes", Gson().toJsonTree(draft.attributeInfoMap))
        body.addProperty("price", draft.priceData)
        body.addProperty("location", draft.locationData)
        val created = client.value.createInspection(body)
        // A non-empty configKey wins over configId: with configKey "" or null and configId "c1",
        // the draft stores "c1".
        draft.systemInfo.configId = if (created.configKey.isNullOrEmpty()) created.configId else created.configKey
        draft.systemInfo.categoryId = created.categoryId
        repository.value.setSILocalDraft(draft)
        CarInspectionCreationStatus.Success(created)
    } catch (e: Exception) {
        CarInspectionCreationStatus.Error(e)
    }
}
