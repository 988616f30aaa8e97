/*
 * Groups the lead tracker's state, effect and event types as nested classes of an otherwise empty
 * class. None of the types holds logic; each carries only data.
 */
package olx.com.autosposting.presentation.leadtracker.viewmodel.intent

import olx.com.autosposting.domain.data.leadtracker.entities.CustomerExpectationResponse
import olx.com.autosposting.domain.data.leadtracker.entities.ErrorResponse
import olx.com.autosposting.domain.data.leadtracker.entities.LeadTrackerResponse
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus

/** The lead tracker's contract: the lead's stages, the answer to the expected price, and where the screen goes. */
class LeadTrackerViewIntent {

    /** The expected price sent and the service's answer (or its refusal). */
    data class ExpectationResult(val expectedPrice: String, val customerExpectationResponse: CustomerExpectationResponse, val errorx: ErrorResponse?)

    /**
     * customerExpectationResponse defaults to null, so a state built before any expected price is
     * answered needs only a fetch status and data, and data itself may be null.
     */
    data class ViewState(val fetchStatus: FetchStatus, val data: LeadTrackerResponse?, val customerExpectationResponse: ExpectationResult? = null)

    sealed class ViewEffect {
        object NavigateToBookingDetail : ViewEffect()
        /**
         * Both ids are nullable and are carried as given, with no check.
         */
        data class NavigateToLeadTrackerCarDetail(val leadId: String?, val bookingId: String?) : ViewEffect()
        object Back : ViewEffect()
        object ExitFlow : ViewEffect()
    }

    sealed class ViewEvent {
        data class BackClicked(val source: String) : ViewEvent()
        object CarDetailsClicked : ViewEvent()
        data class CustomerExpectationSubmitted(val expectedPrice: String) : ViewEvent()
        /**
         * params is typed as a map of Any, so values of any type travel with the event name.
         */
        data class TrackEvent(val name: String, val params: Map<String, Any>) : ViewEvent()
        /**
         * All three fields are nullable, so the event can be built without knowing the lead, the
         * booking or the flow.
         */
        data class FetchLeadData(val leadId: String?, val bookingId: String?, val flowType: String?) : ViewEvent()
    }
}
