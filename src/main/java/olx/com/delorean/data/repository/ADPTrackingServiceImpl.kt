package olx.com.delorean.data.repository

import com.syletia.panamera.domain.buyers.addetails.repository.ADPTrackingService
import com.syletia.panamera.domain.common.tracking.repository.TrackingService

/** The damage report's and gallery's events, each handed to the app's tracking with its parameters. */
class ADPTrackingServiceImpl(private val tracking: TrackingService) : ADPTrackingService {

    override fun trackViewTechnicalReport(
        origin: String,
        selectedDamageReportTagId: String,
        selectedDamageReportTagItemId: String,
        photoNumber: String
    ) = tracking.trackEvent(
        "view_technical_report",
        mapOf("origin" to origin, "tag_id" to selectedDamageReportTagId, "tag_item_id" to selectedDamageReportTagItemId,
            "photo_number" to photoNumber)
    )

    override fun itemTapImage(
        inspectionType: String?,
        dealerType: String,
        origin: String,
        selectedDamageReportTagId: String,
        selectedDamageReportTagItemId: String,
        photoNumber: String
    ) = tracking.trackEvent(
        "item_tap_image",
        mapOf("inspection_type" to inspectionType, "dealer_type" to dealerType, "origin" to origin,
            "tag_id" to selectedDamageReportTagId, "tag_item_id" to selectedDamageReportTagItemId, "photo_number" to photoNumber)
    )

    override fun trackGalleryIntermediaryBack(
        inspectionType: String?,
        dealerType: String,
        action: String,
        selectedDamageReportTagId: String,
        selectedDamageReportTagItemId: String
    ) = tracking.trackEvent(
        "gallery_intermediary_back",
        mapOf("inspection_type" to inspectionType, "dealer_type" to dealerType, "action" to action,
            "tag_id" to selectedDamageReportTagId, "tag_item_id" to selectedDamageReportTagItemId)
    )

    override fun viewItemTimeSpent(adId: String, adUuid: String, timeSpentOnAdVDP: Long, reportId: String) =
        tracking.trackEvent(
            "view_item_time_spent",
            mapOf("ad_id" to adId, "ad_uuid" to adUuid, "time_spent" to timeSpentOnAdVDP, "report_id" to reportId)
        )

    override fun trackInspectionArea(
        adId: String,
        adUuid: String,
        reportId: String,
        origin: String,
        inspectionArea: String,
        intermediaryOrigin: String
    ) = tracking.trackEvent(
        "inspection_area",
        mapOf("ad_id" to adId, "ad_uuid" to adUuid, "report_id" to reportId, "origin" to origin,
            "inspection_area" to inspectionArea, "intermediary_origin" to intermediaryOrigin)
    )
}
