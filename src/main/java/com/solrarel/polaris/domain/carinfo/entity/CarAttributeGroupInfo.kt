package com.solrarel.polaris.domain.carinfo.entity

/** A step of the inspection: its attributes (for the photos step, one a picture) and whether it may be skipped. */
class CarAttributeGroupInfo(val id: String, val required: Boolean?, val carAttributeInfo: List<CarAttributeInfo>)

/**
 * One attribute of a step: its question, how it is answered (component) and its options, none for a value
 * typed in; a picture's src lists where it may come from (CAMERA, GALLERY).
 */
class CarAttributeInfo(
    val id: String,
    val src: List<String>?,
    val header: String,
    val component: String?,
    val carAttributeOptions: List<SICarAttributeValueDataEntity>?
)
