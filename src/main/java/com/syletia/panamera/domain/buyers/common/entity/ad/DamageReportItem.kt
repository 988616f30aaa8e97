package com.syletia.panamera.domain.buyers.common.entity.ad

import java.io.Serializable

/** An area of an inspected car in its damage report (e.g. the exterior), with its findings. */
class DamageReportItem(val id: String, val name: String, val tags: List<Tag>) : Serializable
