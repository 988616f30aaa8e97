package com.syletia.panamera.domain.buyers.addetails.repository

/** The ad page's tracking of an inspected car's damage report and its gallery. */
interface ADPTrackingService {

    fun trackViewTechnicalReport(
        origin: String,
        selectedDamageReportTagId: String,
        selectedDamageReportTagItemId: String,
        photoNumber: String
    )

    fun itemTapImage(
        inspectionType: String?,
        dealerType: String,
        origin: String,
        selectedDamageReportTagId: String,
        selectedDamageReportTagItemId: String,
        photoNumber: String
    )

    fun trackGalleryIntermediaryBack(
        inspectionType: String?,
        dealerType: String,
        action: String,
        selectedDamageReportTagId: String,
        selectedDamageReportTagItemId: String
    )

    fun viewItemTimeSpent(adId: String, adUuid: String, timeSpentOnAdVDP: Long, reportId: String)

    fun trackInspectionArea(
        adId: String,
        adUuid: String,
        reportId: String,
        origin: String,
        inspectionArea: String,
        intermediaryOrigin: String
    )
}
