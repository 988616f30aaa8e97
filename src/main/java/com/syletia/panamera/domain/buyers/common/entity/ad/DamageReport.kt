package com.syletia.panamera.domain.buyers.common.entity.ad

import java.io.Serializable

/** The damage report of an inspected car: its areas, in the order they are shown. */
class DamageReport(val reportsItems: List<DamageReportItem>) : Serializable
