package com.solrarel.polaris.domain.response

/**
 * The self-inspection's settings from the service: the registration-number step's texts and its number's format,
 * and the photos step's question (how the pictures are to be taken).
 */
class SIFeatureConfigResponse(val carRegistrationNo: SICarRegistrationNoConfig?, val imageOptions: SIImageOptions?)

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
