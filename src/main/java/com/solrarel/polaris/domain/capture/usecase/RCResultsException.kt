package com.solrarel.polaris.domain.capture.usecase

/** An analysis that read no detail of the registration certificate. */
class RCResultsException(message: String) : Exception(message)
