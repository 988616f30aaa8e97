package olx.com.autosposting.presentation.booking.viewmodel

import androidx.lifecycle.ViewModel
import tracking.TrackingService

class AutosPostingBaseBottomSheetViewModel(private val trackingService: TrackingService) : ViewModel() {

    /**
     * Forwards the event unchanged. params may be null.
     */
    fun trackEvent(eventName: String, params: Map<String, Any>?) {
        trackingService.trackAutoPostingEvent(eventName, params)
    }
}
