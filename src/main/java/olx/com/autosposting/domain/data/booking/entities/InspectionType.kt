package olx.com.autosposting.domain.data.booking.entities

/** Where a car can be inspected: at home, at a store, or both with one preferred. */
enum class InspectionType {
    HOME, STORE, HOME_WITH_STORE, STORE_WITH_HOME
}
