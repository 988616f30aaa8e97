package com.syletia.panamera.domain.users.profile.tracking

/** The analytics of the user's account screens. */
interface ProfileTrackingService {
    fun myAccountShow()
}
