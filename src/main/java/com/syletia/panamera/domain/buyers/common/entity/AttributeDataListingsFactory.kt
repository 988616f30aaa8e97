/*
 * Copies each attribute value's id, name, group key, group and parent into a picker entry. Only
 * the children that are AttributeValue instances are kept.
 */
package com.syletia.panamera.domain.buyers.common.entity

import olx.com.delorean.domain.entity.category.AttributeValue

/** The value picker's entries from a category's attribute values. */
object AttributeDataListingsFactory {
    fun from(values: List<AttributeValue>): List<AttributeDataListings> = values.map { from(it) }

    fun from(value: AttributeValue): AttributeDataListings =
        AttributeDataListings(value.id, value.name, value.groupKey, value.group, value.children.filterIsInstance<AttributeValue>(), value.parent)
}
