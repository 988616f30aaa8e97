package olx.com.autosposting.presentation.booking.viewmodel.valueobjects

/** The booking location screen's stage: set up, left, or asked to load again. */
sealed class LocationViewState {
    object Idle : LocationViewState()
    object Init : LocationViewState()
    object Exit : LocationViewState()
    object OnRetry : LocationViewState()
}
