package constants

/** How a place was picked in the location search. */
enum class LocationType {
    CURRENT_LOCATION, RECENT_LOCATION, MANUAL_LOCATION
}
