package com.solrarel.ragnarok.domain.entity.meeting

import java.io.Serializable

/** A place a home test drive comes to: its address and point, with the house number and landmark the buyer adds. */
data class Center(
    var address1: String = "",
    var locality: String = "",
    var city: String = "",
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var houseNumber: String = "",
    var landMark: String = ""
) : Serializable
