package com.solrarel.polaris.domain.response

/**
 * The self-inspection's settings from the service: the registration-number step's texts and its number's format,
 * the photos step's question (how the pictures are to be taken) and its switches.
 */
class SIFeatureConfigResponse(
    val carRegistrationNo: SICarRegistrationNoConfig?,
    val imageOptions: SIImageOptions?,
    val featureFlags: FeatureFlags?,
    val config: SIConfig
)

/** The gallery step's bounds: how few and how many photos may be picked. */
class SIConfig(val galleryConfig: SIGalleryConfig?)

class SIGalleryConfig(val min: Int?, val max: Int?)

class SIImageOptions(val default: PageInfo?)

class SICarRegistrationNoConfig(
    val title: String?,
    val description: String?,
    val hint: String?,
    val disclaimer: String?,
    val tncInfo: SITncInfo?,
    val validation: SIValidation?
)

class SIValidation(val regex: String?, val length: Int?, val minLength: Int?, val maxLength: Int?)
