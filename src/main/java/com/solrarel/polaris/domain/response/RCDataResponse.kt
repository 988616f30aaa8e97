package com.solrarel.polaris.domain.response

/**
 * The car's details read from its registration certificate or found by its number (attribute to value), how many,
 * and the inspection draft the service keeps them in.
 */
class RCDataResponse(val noOfDetailsFetched: Int?, val data: Map<String, String>?, val draftId: String? = null)
