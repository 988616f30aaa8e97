/*
 * Returns a lambda rather than editing a draft directly, so the caller chooses when the update
 * runs; applying it changes the same draft object and returns it.
 */
package com.solrarel.polaris.presentation.inspectionsubmit.viewmodel

import com.solrarel.polaris.domain.booking.entity.PostingDataState
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributesData
import com.solrarel.polaris.domain.inspectiondraft.entity.FlowType
import com.solrarel.polaris.domain.inspectiondraft.entity.SILocalDraft

// Marks the draft as a posting flow with fresh posting data for the given config.
internal fun onSubmitActionPostAdDraftUpdate(
    configId: String,
    attributeData: SICarAttributesData?,
): (SILocalDraft) -> SILocalDraft {
    return { localDraft: SILocalDraft ->
        val groupIds = attributeData?.carAttributeGroupIdInfo ?: arrayListOf()
        // Any earlier posting data is replaced, not merged; group ids fall back to an empty list
        // when attribute data or its group ids are null, and the third argument is null.
        localDraft.postingData = PostingDataState(configId, groupIds, null, true)
        localDraft.systemInfo.flowType = FlowType.POSTING
        localDraft
    }
}
