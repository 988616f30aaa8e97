package com.syletia.panamera.domain.buyers.common.entity

import olx.com.delorean.domain.entity.category.AttributeValue

/**
 * An attribute value as the search's value picker lists it: its children (the nested attribute's values) and the
 * value it is nested under; groupKey and group name its attribute.
 */
class AttributeDataListings(
    val id: String,
    val name: String,
    val groupKey: String,
    val group: String,
    val children: List<AttributeValue>,
    val parent: AttributeValue?,
) {
    /** The catalog nests values only under a value (its children), never beside it. */
    val nestedValues: List<AttributeValue> = emptyList()
}
