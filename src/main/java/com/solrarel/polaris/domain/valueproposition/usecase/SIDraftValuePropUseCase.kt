package com.solrarel.polaris.domain.valueproposition.usecase

import com.solrarel.polaris.domain.inspectiondraft.entity.SIValuePropositionSelectedOptionDraftEntity
import com.solrarel.polaris.domain.inspectiondraft.repository.SILocalDraftRepository

/** The onboarding's answers kept in the draft, each the id of the option chosen. */
class SIDraftValuePropUseCase(private val repository: Lazy<SILocalDraftRepository>) {
    fun getValuePropInfoFromDraft(): Map<String, SIValuePropositionSelectedOptionDraftEntity> =
        repository.value.getSILocalDraft().valuePropInfo.mapValues { SIValuePropositionSelectedOptionDraftEntity(it.value) }
}
