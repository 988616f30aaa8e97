/*
 * Passes each draft read, write and clear straight to the host's data source, with no caching of
 * its own.
 */
package com.solrarel.polaris.domain.inspectiondraft.repository

import com.solrarel.polaris.domain.inspectiondraft.datasource.SILocalDraftDataSource
import com.solrarel.polaris.domain.inspectiondraft.entity.SILocalDraft

class SILocalDraftRepository(private val dataSource: SILocalDraftDataSource) {
    fun getSILocalDraft(): SILocalDraft = dataSource.getSILocalDraft()

    fun setSILocalDraft(draft: SILocalDraft) = dataSource.setSILocalDraft(draft)

    fun clearSILocalDraft() = dataSource.clearSILocalDraft()
}
