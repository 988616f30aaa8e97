package olx.com.autosposting.presentation.booking.viewmodel.valueobjects

import olx.com.autosposting.domain.data.booking.entities.CurrentLocationCity

/** Where the current-location look-up stands (showSelected: the user asked for it, so it is acted on). */
abstract class LocationStatus {
    object Idle : LocationStatus()
    data class CurrentLocationResult(val currentLocationCity: CurrentLocationCity) : LocationStatus()
    data class LocationServiceDisabled(val showSelected: Boolean) : LocationStatus()
    data class PermissionNotGranted(val showSelected: Boolean) : LocationStatus()
}
