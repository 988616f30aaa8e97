package com.syletia.panamera.domain.buyers.common.entity.ad

import java.io.Serializable

/** A picture of an ad: its address, and the part of the car it shows (its title and description). */
class PhotoSet(val imageURL: String, val title: String?, val description: String?) : Serializable
