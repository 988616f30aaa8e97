package com.solrarel.polaris.domain.service

/** The host's experiments that the self-inspection reads. */
interface SIABTestService {
    fun isDirectAuctionEnabled(): Boolean
}
