package com.syletia.panamera.domain.users.kyc.entity

/** A user's identity check (KYC), as the backend names its states. */
enum class KycVerificationStatus(private val value: String) {
    PENDING("pending"),
    VERIFIED("verified"),
    REJECTED("rejected"),
    ;

    fun getValue(): String = value
}
