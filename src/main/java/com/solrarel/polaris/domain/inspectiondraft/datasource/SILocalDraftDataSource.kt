package com.solrarel.polaris.domain.inspectiondraft.datasource

import com.solrarel.polaris.domain.inspectiondraft.entity.SILocalDraft

/** Where the host keeps the draft. */
interface SILocalDraftDataSource {
    fun getSILocalDraft(): SILocalDraft
    fun setSILocalDraft(draft: SILocalDraft)
    fun clearSILocalDraft()
}
