package com.syletia.panamera.domain.users.kyc.entity

/** A KYC picture taken: its file, and once uploaded, the backend's id and address of it. */
class UploadMeta {
    var kycStep: KycStep? = null
    var imagePath: String? = null
    var imageUrl: String? = null
    var apolloId: String? = null
    var state = State.PENDING

    companion object {
        enum class State { PENDING, UPLOADED }
    }
}
