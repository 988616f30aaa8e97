/*
 * Builds picker entries from the catalog tree by recursing through each category's children, so an
 * entry holds its category's whole subtree.
 */
package com.syletia.panamera.domain.buyers.common.entity

import olx.com.delorean.domain.entity.category.ICategorization

/** The category picker's entries from the catalog's categories, with their subcategories. */
object CategoryDataListingsFactory {
    fun from(categories: List<ICategorization>): MutableList<CategoryDataListings> = categories.mapTo(ArrayList()) { from(it) }

    fun from(category: ICategorization): CategoryDataListings {
        // The parent starts null, and setParentToChild can fill it in; a null icon becomes "".
        val item = CategoryDataListings(
            category.id, false, category.name, category.icon ?: "", from(category.children), null, category.hasIcon(),
        )
        // Only a category with no catalog parent counts as a top category.
        item.isParentCategory = category.parent == null
        return item
    }
}
