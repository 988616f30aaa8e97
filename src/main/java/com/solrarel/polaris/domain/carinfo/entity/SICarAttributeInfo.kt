package com.solrarel.polaris.domain.carinfo.entity

/** A step's answers in the draft: one field an attribute. */
class SICarAttributeInfo(val fields: MutableList<SICarAttributeField> = mutableListOf())

class SICarAttributeField(
    val key: String,
    val header: String?,
    val value: List<SICarAttributeValue>?,
    val isUserInput: Boolean,
    val component: String?,
    val skipped: Boolean
)

/** A value picked (or typed) for an attribute. */
class SICarAttributeValue(val attributeId: String, val attributeHeader: String?, val value: String?, val valueName: String?)

/** An option the screen offers for an attribute. */
class SICarAttributeValueDataEntity(val key: String, val label: String?)

class SICarAttributeOptionDataResponse(val data: List<SICarAttributeValueDataEntity>)

class SILocationData(val geoCoderData: String?, val sphereData: String?)
