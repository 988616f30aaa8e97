package com.syletia.panamera.domain.common.tracking.repository

/** The platform's analytics of the posting flow. */
interface PlatformTrackingService {
    fun setOriginPostingFlow(origin: String)

    fun postingTapPost(postId: String)
}
