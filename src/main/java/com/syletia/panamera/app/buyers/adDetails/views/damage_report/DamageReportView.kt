package com.syletia.panamera.app.buyers.adDetails.views.damage_report

import com.syletia.panamera.domain.buyers.common.entity.ad.DamageReport
import java.io.Serializable

/** An inspected car's damage report as the ad page shows it; the damage gallery (GalleryIntermediaryActivity) gets its bundle. */
object DamageReportView {

    /** The report of an ad, with where it was opened from. */
    class DamageReportBundle(
        val adId: String,
        val adUuid: String,
        val reportId: String,
        val origin: String,
        val report: DamageReport
    ) : Serializable
}
