/*
 * Builds a draft transformer that stores posting data for a created inspection, using the success
 * result's lead id and the attribute group ids.
 */
package com.solrarel.polaris.presentation.inspectionsubmit.viewmodel

import com.solrarel.polaris.domain.booking.entity.PostingDataState
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributesData
import com.solrarel.polaris.domain.inspectiondraft.entity.SILocalDraft
import com.solrarel.polaris.domain.inspectionsubmit.entity.CarInspectionCreationStatus

// Stores posting data carrying the lead id returned by the inspection creation.
internal fun startUsiJourneyDraftUpdate(
    configId: String?,
    attributeData: SICarAttributesData?,
    success: CarInspectionCreationStatus.Success
): (SILocalDraft) -> SILocalDraft {
    // The config id is asserted non-null only when this lambda runs, so a null configId throws
    // then, not when the transformer is built.
    return { localDraft: SILocalDraft ->
        val groupIds = attributeData?.carAttributeGroupIdInfo ?: arrayListOf()
        // Unlike the post-ad update, the flow type is left as it was, and only three arguments are
        // passed, so any later constructor parameters take their defaults.
        localDraft.postingData =
            PostingDataState(
                configId!!,
                groupIds,
                success.data.leadId
            )
        localDraft
    }
}
