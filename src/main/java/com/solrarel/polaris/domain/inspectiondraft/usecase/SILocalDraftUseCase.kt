package com.solrarel.polaris.domain.inspectiondraft.usecase

import com.solrarel.polaris.domain.inspectiondraft.entity.SILocalDraft
import com.solrarel.polaris.domain.inspectiondraft.repository.SILocalDraftRepository

class SILocalDraftUseCase(private val repository: Lazy<SILocalDraftRepository>) {
    fun getSILocalDraft(): SILocalDraft = repository.value.getSILocalDraft()

    fun saveSILocalDraft(draft: SILocalDraft) = repository.value.setSILocalDraft(draft)

    fun clearSILocalDraft() = repository.value.clearSILocalDraft()

    /** Reads the draft, lets the update change it and saves what it returns. */
    fun updateDraft(update: (SILocalDraft) -> SILocalDraft) = saveSILocalDraft(update(getSILocalDraft()))

    /** Lets the update change the draft, saves it and gives what the update returned. */
    fun <T> saveCarDataToDraft(update: (SILocalDraft) -> T): T {
        val draft = getSILocalDraft()
        return update(draft).also { saveSILocalDraft(draft) }
    }
}
