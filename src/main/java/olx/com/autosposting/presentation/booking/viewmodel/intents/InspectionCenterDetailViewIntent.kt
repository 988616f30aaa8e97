package olx.com.autosposting.presentation.booking.viewmodel.intents

import olx.com.autosposting.presentation.booking.viewmodel.valueobjects.InspectionCenterDetailViewState

/** The inspection centre detail: its state; it has no effects or events yet. */
class InspectionCenterDetailViewIntent {
    data class ViewState(val viewState: InspectionCenterDetailViewState)

    sealed class ViewEffect

    sealed class ViewEvent
}
