/*
 * Declares two MVI contracts. The first is the booking detail screen's state, effects and events.
 * The second, nested in BookingAppointmentViewIntent, covers the appointment itself. ActionType
 * records which operation a result belongs to, so one state type can carry the outcome of booking,
 * rescheduling, fetching or cancelling. Only types are defined here.
 */
package olx.com.autosposting.presentation.booking.viewmodel.intents

import olx.com.autosposting.domain.data.booking.entities.apiresponse.BookingAppointmentEntity
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus

/** The booking detail's contract, and that of its booking (made, moved, fetched or cancelled on the service). */
class BookingDetailViewIntent {

    data class ViewState(val fetchStatus: FetchStatus)

    sealed class ViewEffect {
        object ExitFlow : ViewEffect()
        data class NavigateToBookingSlotsView(val isRescheduled: Boolean) : ViewEffect()
        object ExitFlowFromUSI : ViewEffect()
        object NavigateToLeadTrackerScreen : ViewEffect()
        data class OpenManageBookingBottomSheet(val actions: ArrayList<String>) : ViewEffect()
    }

    sealed class ViewEvent {
        object RescheduleButtonClick : ViewEvent()
        object DialogCancelClick : ViewEvent()
        /**
         * Parameter values may be null here, and the map type is a HashMap rather than a Map.
         */
        data class TrackEvent(val name: String, val params: HashMap<String, Any?>) : ViewEvent()
        object BackPressed : ViewEvent()
        object TrackProgressButtonClicked : ViewEvent()
        object ViewBookingButtonClick : ViewEvent()
        object HomeButtonClick : ViewEvent()
        data class ManageBookingButtonClick(val actions: ArrayList<String>) : ViewEvent()
        object ToolbarCrossClickedFromUSIBooking : ViewEvent()
        object ToolbarCrossClicked : ViewEvent()
    }

    /**
     * Nested only for grouping. Its ViewState, ViewEffect and ViewEvent are different types from
     * the outer ones with the same names.
     */
    class BookingAppointmentViewIntent {

        enum class ActionType { Book, Reschedule, FetchExisting, Cancel }

        /**
         * Pairs the booking, which may be null, with the ActionType that produced it.
         */
        data class ViewStateData(val bookingData: BookingAppointmentEntity?, val action_type: ActionType)

        data class ViewState(val fetchStatus: FetchStatus, val data: ViewStateData?)

        sealed class ViewEffect {
            data class NavigateToCancellationReasonScreen(val bookingId: String?) : ViewEffect()
            object ShowBookingExistsDialog : ViewEffect()
            object ShowCancelBookingDialog : ViewEffect()
        }

        sealed class ViewEvent {
            object RetryButtonClick : ViewEvent()
            data class UpdateBookingDraft(val booking: BookingAppointmentEntity?) : ViewEvent()
            object CancelButtonClick : ViewEvent()
            object CheckUserBookingDetails : ViewEvent()
            object CancelButtonConfirm : ViewEvent()
            data class IntentBookingDetailsFetched(val booking: BookingAppointmentEntity) : ViewEvent()
            /**
             * BookingAppointment and FetchBookingDetailsFromDraft both carry an ActionType chosen
             * by the sender.
             */
            data class BookingAppointment(val actionType: ActionType) : ViewEvent()
            data class FetchBookingDetailsFromDraft(val actionType: ActionType) : ViewEvent()
        }
    }
}
