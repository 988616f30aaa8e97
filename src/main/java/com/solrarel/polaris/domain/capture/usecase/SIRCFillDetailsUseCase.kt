/*
 * Writes each key/value read from the registration certificate as a field of the draft's
 * car-details step. Any field with the same key is replaced. The draft is then saved once.
 */
package com.solrarel.polaris.domain.capture.usecase

import com.solrarel.polaris.common.model.SIFlowSteps
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributeField
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributeInfo
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributeValue
import com.solrarel.polaris.domain.inspectiondraft.repository.SILocalDraftRepository
import com.solrarel.polaris.domain.response.RCDataResponse

/** Puts the details read from the registration certificate into the draft's car details. */
class SIRCFillDetailsUseCase(private val draftRepository: Lazy<SILocalDraftRepository>) {

    /** True when any detail was read. */
    suspend fun updateAttributesFetched(result: RCDataResponse): Boolean {
        val details = result.data.orEmpty()
        with(draftRepository.value) {
            val draft = getSILocalDraft()
            // Creates the car-details entry when the draft has none yet, so the fields added here
            // stay on the draft's map.
            val fields = draft.attributeInfoMap.getOrPut(SIFlowSteps.CAR_DETAILS.flowStepsValue) { SICarAttributeInfo() }.fields
            details.forEach { (key, value) ->
                fields.removeAll { it.key == key }
                // The key serves as both header and attribute id, and the value as both value and
                // display name. The field is marked neither user input nor skipped.
                fields.add(SICarAttributeField(key, key, listOf(SICarAttributeValue(key, key, value, value)), false, null, false))
            }
            setSILocalDraft(draft)
        }
        // The draft is saved even when nothing was read; only this flag tells the caller whether
        // anything was.
        return details.isNotEmpty()
    }
}
