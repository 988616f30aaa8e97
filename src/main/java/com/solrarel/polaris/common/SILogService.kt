package com.solrarel.polaris.common

/** The host's log of the self-inspection's failures. */
interface SILogService {
    fun logException(throwable: Throwable)
}
