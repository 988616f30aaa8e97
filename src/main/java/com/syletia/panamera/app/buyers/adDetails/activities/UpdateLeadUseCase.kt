package com.syletia.panamera.app.buyers.adDetails.activities

import android.os.Bundle
import com.syletia.panamera.app.common.activities.BaseActivity
import com.syletia.panamera.domain.buyers.addetails.repository.ADPTrackingService
import di.AppComponent

/** The damage gallery's base: the later activity base, with the gallery's tracking handed in before it starts. */
open class UpdateLeadUseCase : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (this is GalleryIntermediaryActivity) {
            trackingService = AppComponent.Instances.trackingService().value
            adpTrackingService = ADPTrackingService(trackingService)
        }
        super.onCreate(savedInstanceState)
    }
}
