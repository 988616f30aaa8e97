/*
 * A ViewModel for bottom sheets that passes each event name and optional parameter map unchanged
 * to the tracking service's auto-posting call.
 */
package olx.com.autosposting.presentation.booking.viewmodel

import androidx.lifecycle.ViewModel
import tracking.TrackingService2

class AutosPostingBaseBottomSheetViewModel(private val trackingService: TrackingService2) : ViewModel() {

    fun trackEvent(eventName: String, params: Map<String, Any>?) {
        trackingService.trackAutoPostingEvent(eventName, params)
    }
}
