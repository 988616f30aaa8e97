package olx.com.delorean.domain.repository

/** Where a hand-over to the autos app's home starts, as the link names it. */
enum class EntryPointHome(val value: String) {
    SelectionScreen("selection_screen"),
    FromDropdown("from_dropdown"),
}
