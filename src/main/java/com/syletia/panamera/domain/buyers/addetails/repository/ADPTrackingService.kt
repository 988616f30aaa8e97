/*
 * Turns the ad page's damage-report, gallery and time-spent events into tracking calls. Each
 * method passes one fixed event name to TrackingService.trackEvent, with a map of its arguments
 * under fixed keys, and returns whatever that call returns. The class holds no state beyond the
 * injected tracking, so its methods can be called in any order.
 */
package com.syletia.panamera.domain.buyers.addetails.repository

import com.syletia.panamera.domain.common.tracking.repository.TrackingService

/** The ad page's tracking of an inspected car's damage report and its gallery: each event handed to the app's tracking with its parameters. */
class ADPTrackingService(private val tracking: TrackingService) {

    fun trackViewTechnicalReport(
        origin: String,
        selectedDamageReportTagId: String,
        selectedDamageReportTagItemId: String,
        photoNumber: String
    ) = tracking.trackEvent(
        "view_technical_report",
        mapOf("origin" to origin, "tag_id" to selectedDamageReportTagId, "tag_item_id" to selectedDamageReportTagItemId,
            "photo_number" to photoNumber)
    )

    /**
     * inspectionType may be null, so the map can carry a null under "inspection_type";
     * trackGalleryIntermediaryBack does the same.
     */
    fun itemTapImage(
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

    fun trackGalleryIntermediaryBack(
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

    /**
     * time_spent is the one value here that is not a String: the Long goes into the map as it is.
     */
    fun viewItemTimeSpent(adId: String, adUuid: String, timeSpentOnAdVDP: Long, reportId: String) =
        tracking.trackEvent(
            "view_item_time_spent",
            mapOf("ad_id" to adId, "ad_uuid" to adUuid, "time_spent" to timeSpentOnAdVDP, "report_id" to reportId)
        )

    /**
     * Unlike the gallery events, this one carries the ad and report ids instead of tag ids, and it
     * sends both the area's origin and the intermediary origin.
     */
    fun trackInspectionArea(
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
