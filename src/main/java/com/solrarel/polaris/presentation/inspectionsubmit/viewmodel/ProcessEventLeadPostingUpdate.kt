/*
 * A stateless singleton draft transformer that flags existing posting data as coming from a lead
 * and switches the flow to posting.
 */
package com.solrarel.polaris.presentation.inspectionsubmit.viewmodel

import com.solrarel.polaris.domain.inspectiondraft.entity.FlowType
import com.solrarel.polaris.domain.inspectiondraft.entity.SILocalDraft

internal object ProcessEventLeadPostingUpdate : (SILocalDraft) -> SILocalDraft {
    override fun invoke(localDraft: SILocalDraft): SILocalDraft {
        // With no posting data, the lead flag is skipped, but the flow type below is still set.
        localDraft.postingData?.postAdFromLead = true
        localDraft.systemInfo.flowType = FlowType.POSTING
        return localDraft
    }
}
