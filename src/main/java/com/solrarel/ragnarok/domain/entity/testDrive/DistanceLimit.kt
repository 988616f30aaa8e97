package com.solrarel.ragnarok.domain.entity.testDrive

/** How far from the dealer's showroom a home test drive still comes. */
class DistanceLimit(val distance: Int = 0, val unit: String = "km") {
    fun getDistanceWithUnit(): String = "$distance $unit"
}
