package com.syletia.panamera.domain.common.tracking.repository

/** What the flows now tracked carry along with their events. */
interface TrackingContextRepository {
    /** The experiment variant sent with the next event only. */
    fun setSingleEventExperimentVariant(variant: String)
}
