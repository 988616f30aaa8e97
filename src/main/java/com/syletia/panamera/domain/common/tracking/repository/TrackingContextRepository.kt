package com.syletia.panamera.domain.common.tracking.repository

/** Where the flows now tracked started. */
interface TrackingContextRepository {
    fun setOriginReplyFlow(origin: String)

    fun setOriginPostingFlow(origin: String)
}
