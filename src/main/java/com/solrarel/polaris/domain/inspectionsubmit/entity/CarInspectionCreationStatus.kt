package com.solrarel.polaris.domain.inspectionsubmit.entity

/** The inspection made from the draft: the seller's lead, and the ad config it posts with (configKey when set). */
sealed class CarInspectionCreationStatus {
    class Success(val data: CarInspectionCreation) : CarInspectionCreationStatus()
    class Error(val throwable: Throwable) : CarInspectionCreationStatus()
}

class CarInspectionCreation(val leadId: String, val configId: String?, val categoryId: String?, val configKey: String?)
