package com.solrarel.polaris.domain.carinfo.entity

/** The inspection's steps as the service gives them. */
class SICarAttributesData(val carAttributeGroup: List<CarAttributeGroupInfo>?) {
    val carAttributeGroupIdInfo: ArrayList<String>
        get() = ArrayList(carAttributeGroup.orEmpty().map { it.id })
}
