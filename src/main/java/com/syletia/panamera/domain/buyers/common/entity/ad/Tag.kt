package com.syletia.panamera.domain.buyers.common.entity.ad

import java.io.Serializable

/** A kind of finding of a damage report's area (e.g. scratches), with the ad's pictures that show it. */
class Tag(val id: String, val taggedImages: List<PhotoSet>) : Serializable
