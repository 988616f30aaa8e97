package com.solrarel.polaris.domain.response

/** A refusal of the self-inspection's service, with the error it gave. */
class SIApiException(val error: SIApiError?, cause: Throwable?) : Exception(error?.error, cause)

class SIApiError(val error: String?)
