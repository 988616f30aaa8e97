package olx.com.autosposting.presentation.booking.viewmodel.valueobjects

/** The inspection centre detail's stage. */
sealed class InspectionCenterDetailViewState {
    object Idle : InspectionCenterDetailViewState()
}
