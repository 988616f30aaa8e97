package com.syletia.panamera.domain.buyers.common.entity

/**
 * A category as the search's category picker lists it: its subcategories, and a "view all" entry that stands for
 * its parent.
 */
class CategoryDataListings(
    val id: String,
    val isViewAll: Boolean,
    val name: String,
    val icon: String,
    val children: MutableList<CategoryDataListings>,
    var parent: CategoryDataListings?,
    val hasIcon: Boolean,
) {
    /** A top category (one with no parent category in the catalog). */
    var isParentCategory: Boolean = false

    /** Puts a "view all" entry (with the given id) first among the children, when there are children. */
    fun addChildrenViewAll(name: String, id: String): CategoryDataListings {
        if (children.isNotEmpty()) {
            children.add(0, CategoryDataListings(id, true, name, "", mutableListOf(), this, false))
        }
        return this
    }

    fun setParentToChild(): CategoryDataListings {
        children.forEach { it.parent = this }
        return this
    }
}
