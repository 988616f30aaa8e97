package com.syletia.panamera.domain.users.kyc.entity

/** The KYC documents sent once every picture is up: {kycData: {docs: [{type, mediaInfo: [...]}]}}. */
class KycRequest {
    var kycData: KycData? = null
}

class KycData {
    var docs: List<Doc>? = null
}

/** One document (a selfie, an ID) and its pictures in order. */
class Doc {
    var type: String? = null
    var mediaInfo: List<MediaInfo>? = null
}

class MediaInfo {
    var mediaId: String? = null
    var mediaUrl: String? = null
    var displayOrder = 0
}
