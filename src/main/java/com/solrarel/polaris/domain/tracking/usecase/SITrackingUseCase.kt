package com.solrarel.polaris.domain.tracking.usecase

import di.AppComponent

/** The self-inspection's events, on the app's tracking: the pages opened (with the page before and the step's group) and the taps. */
class SITrackingUseCase {

    private var currentPage: String? = null

    operator fun invoke(currentPageName: String, sourcePageName: String? = null, groupId: String? = null) {
        val params = HashMap<String, Any>()
        params["page_name"] = currentPageName
        (sourcePageName ?: currentPage)?.let { params["source_page"] = it }
        groupId?.let { params["group_id"] = it }
        currentPage = currentPageName
        trackEvent("self_inspection_page", params)
    }

    fun trackEvent(name: String, params: Map<String, Any> = emptyMap()) {
        AppComponent.Instances.trackingService().value.trackEvent(name, currentPage?.let { params + ("page_name" to it) } ?: params)
    }
}
