package com.solrarel.polaris.domain.tracking.usecase

import com.solrarel.polaris.presentation.Polaris
import di.AppComponent

/** The self-inspection's events, on the app's tracking: the pages opened (with the page before and the step's group) and the taps. */
class SITrackingUseCase {

    private var currentPage: String? = null
    private var originPage: String? = null

    operator fun invoke(currentPageName: String, sourcePageName: String? = null, groupId: String? = null) {
        val params = HashMap<String, Any>()
        params["page_name"] = currentPageName
        (sourcePageName ?: currentPage)?.let { params["source_page"] = it }
        groupId?.let { params["group_id"] = it }
        currentPage = currentPageName
        originPage = originPage ?: sourcePageName ?: currentPageName
        trackEvent("self_inspection_page", params)
    }

    /** The page the journey was started from. */
    fun getOriginPageName() = originPage

    /** The draft's flow (inspection or posting), as the booking names it. */
    fun getFlowTypeName() = Polaris.draftRepository.value.getSILocalDraft().systemInfo.flowType.name.lowercase()

    fun trackEvent(name: String, params: Map<String, Any?> = emptyMap()) {
        AppComponent.Instances.trackingService().value.trackEvent(name, currentPage?.let { params + ("page_name" to it) } ?: params)
    }
}
