package damagereport

import com.syletia.panamera.domain.buyers.common.entity.ad.DamageReportItem
import java.io.Serializable

/** What a tab of the damage gallery shows: an area of the report, and the report and ad it belongs to. */
class ReportTabArgs(
    val reportId: String,
    val origin: String,
    val item: DamageReportItem,
    val inspectionType: String?,
    val dealerType: String
) : Serializable
