package com.solrarel.polaris.domain.response

/** The details read from a registration certificate (attribute to value) and how many were read. */
class RCDataResponse(val noOfDetailsFetched: Int?, val data: Map<String, String>?)
