package tracking

import di.AppComponent

/** The autos screens' analytics events, handed to the later generation's tracking. */
class TrackingService2 {
    fun trackAutoPostingEvent(eventName: String, params: Map<String, Any>?) {
        AppComponent.Instances.trackingService().value.trackEvent(eventName, params.orEmpty())
    }
}
