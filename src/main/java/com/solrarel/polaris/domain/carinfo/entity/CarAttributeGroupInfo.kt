package com.solrarel.polaris.domain.carinfo.entity

/**
 * A step of the inspection: its attributes (for the photos step, one a picture), whether it may be skipped, and
 * whether the car's eligibility for auction is asked after it.
 */
class CarAttributeGroupInfo(val id: String, val required: Boolean?, val carAttributeInfo: List<CarAttributeInfo>, val checkEligibility: Boolean)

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
