package com.solrarel.polaris.presentation.common

import android.content.Context
import android.content.Intent
import com.solrarel.polaris.presentation.inspectionsubmit.intent.SIInspectionSubmitIntent

/** The host's screens that the self-inspection goes on to; the host app hands it in. */
interface SIClientIntentFactory {

    /** The host's booking, started with the submitted inspection's lead and car. */
    fun getBookingFlowIntent(context: Context, bookingFlow: SIInspectionSubmitIntent.ViewEffect.LaunchBookingFlow): Intent
}
