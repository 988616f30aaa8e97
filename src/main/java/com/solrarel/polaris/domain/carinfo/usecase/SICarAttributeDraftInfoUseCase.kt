/*
 * Reads and edits a step's answers in the draft by group id. Both edits go through update. update
 * first removes every field with the attribute's key, then lets the change add its replacement,
 * then saves the draft. A removal takes the same path with an empty change.
 */
package com.solrarel.polaris.domain.carinfo.usecase

import com.solrarel.polaris.domain.carinfo.entity.SICarAttributeField
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributeInfo
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributeValue
import com.solrarel.polaris.domain.inspectiondraft.repository.SILocalDraftRepository

/** A step's answers in the draft, by the step's group id. */
class SICarAttributeDraftInfoUseCase(private val repository: Lazy<SILocalDraftRepository>) {

    /**
     * A step missing from the draft gives a new empty info that is not stored in the draft.
     */
    fun getCarInfoFromDraftByGroupId(groupId: String): SICarAttributeInfo =
        repository.value.getSILocalDraft().attributeInfoMap[groupId] ?: SICarAttributeInfo()

    /** Puts the attribute's answer in place of any earlier one. */
    fun updateCarInfo(
        groupId: String,
        attributeId: String,
        header: String?,
        values: List<SICarAttributeValue>,
        isUserInput: Boolean,
        component: String,
        skipped: Boolean
    ) = update(groupId, attributeId) { it.add(SICarAttributeField(attributeId, header, values, isUserInput, component, skipped)) }

    fun removeAttributeFromDraft(groupId: String, attributeId: String) = update(groupId, attributeId) {}

    private fun update(groupId: String, attributeId: String, change: (MutableList<SICarAttributeField>) -> Unit) {
        val draft = repository.value.getSILocalDraft()
        // getOrPut adds an empty entry for an unknown group, so even a removal leaves that group
        // present in the map.
        val fields = draft.attributeInfoMap.getOrPut(groupId) { SICarAttributeInfo() }.fields
        fields.removeAll { it.key == attributeId }
        change(fields)
        repository.value.setSILocalDraft(draft)
    }
}
