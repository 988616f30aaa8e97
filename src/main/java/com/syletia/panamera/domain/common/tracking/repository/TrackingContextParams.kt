package com.syletia.panamera.domain.common.tracking.repository

/** The names of the tracking context's values. */
class TrackingContextParams {
    /** The flows whose origin (the place a flow started from) is tracked. */
    enum class Origin {
        ReplyFlow,
        PostingFlow;

        object LoginFlow {
            override fun toString() = "LoginFlow"
        }
    }
}
