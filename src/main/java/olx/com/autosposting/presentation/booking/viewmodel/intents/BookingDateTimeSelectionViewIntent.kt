/*
 * Declares the date-and-time slot screen's MVI contract. It holds one state with the fetch status
 * and a centre's slot list, the effects used for navigation, dialogs and booking, and the events
 * the screen sends. Only types are defined here. The view model that consumes them holds the
 * logic.
 */
package olx.com.autosposting.presentation.booking.viewmodel.intents

import dialogs.PopUpCallbacks
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.booking.entities.InspectionType
import olx.com.autosposting.domain.data.booking.entities.apiresponse.Centre
import olx.com.autosposting.domain.data.booking.entities.apiresponse.DateTimeSlotListEntity
import olx.com.autosposting.domain.data.common.BookingInfo
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus

/** The slot screen's contract: the centre's days as fetched, what the screen asks, and where it goes next. */
class BookingDateTimeSelectionViewIntent {

    /**
     * data is nullable, so a state can report its fetch status without a slot list.
     */
    data class ViewState(val fetchStatus: FetchStatus, val data: DateTimeSlotListEntity?)

    sealed class ViewEffect {
        data class NavigateToSellLaterFlow(val carDetailsFromDraft: Map<String, CarAttributeValue>) : ViewEffect()
        object ShowSellLaterConfirmationDialog : ViewEffect()
        object LoadDefaultStoreData : ViewEffect()
        object ShowLoginPage : ViewEffect()
        object ShowConfirmationPage : ViewEffect()
        object ShowVerifyUserDetailPage : ViewEffect()
        object MarkAppointmentAsBooked : ViewEffect()
    }

    sealed class ViewEvent {
        object OnEnterSellLaterFlowConfirmed : ViewEvent()
        object PostAdOnline : ViewEvent()
        data class InspectionCenterClicked(val selectedInspectionCenter: Centre) : ViewEvent()
        object GetDefaultStoreDataFromDraft : ViewEvent()
        object RemoveInspectionCenter : ViewEvent()
        object Init : ViewEvent()
        /**
         * Both fields are nullable, so a centre id or inspection type may be absent when this is
         * sent.
         */
        data class FetchAvailableDateTimeSlotForLocation(val centerId: String?, val inspectionType: InspectionType?) : ViewEvent()
        data class BookAppointment(val bookingInfo: BookingInfo) : ViewEvent()
        object InitiateBookAppointmentOnLoginSuccess : ViewEvent()
        object RedirectToHomePage : ViewEvent()
        /**
         * Unlike TrackEvent in the other screens' contracts, this one takes only non-null
         * parameter values.
         */
        data class TrackEvent(val name: String, val params: Map<String, Any>) : ViewEvent()
        data class ShowCrossDialog(val dialogType: String, val listener: PopUpCallbacks) : ViewEvent()
    }
}
