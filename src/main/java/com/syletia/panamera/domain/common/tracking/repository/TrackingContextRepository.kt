package com.syletia.panamera.domain.common.tracking.repository

/** Where the flows now tracked started, and what they carry along with their events. */
interface TrackingContextRepository {
    fun setOriginReplyFlow(origin: String)

    fun setOriginPostingFlow(origin: String)

    /** The experiment variant sent with the next event only. */
    fun setSingleEventExperimentVariant(variant: String)
}
