package com.solrarel.polaris.domain.response

/** The terms a step links to. */
class SITncInfo(val text: String?, val url: String?)
