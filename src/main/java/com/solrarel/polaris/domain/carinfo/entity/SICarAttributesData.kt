/*
 * Holds the service's inspection steps, set through a Builder before build.
 * carAttributeGroupIdInfo gives a new list of the steps' ids in order, empty when there are no
 * steps.
 */
package com.solrarel.polaris.domain.carinfo.entity

/** The inspection's steps as the service gives them. */
class SICarAttributesData(val carAttributeGroup: List<CarAttributeGroupInfo>?) {
    val carAttributeGroupIdInfo: ArrayList<String>
        get() = ArrayList(carAttributeGroup.orEmpty().map { it.id })

    class Builder {
        private var groups: List<CarAttributeGroupInfo>? = null

        fun setCarAttributeGroupConfiguration(groups: List<CarAttributeGroupInfo>?) {
            this.groups = groups
        }

        fun build() = SICarAttributesData(groups)
    }
}
