/*
 * Logs a change-center tap tagged as coming from an unserviceable location, then opens center
 * selection on the fragment.
 */
package olx.com.autosposting.presentation.valuation.view

class PricePredictionSuccessFragmentVhAction4(
    private val fragment: PricePredictionSuccessFragment):
    Function0<Unit> {
    override fun invoke() {
        fragment.trackEvent("book_appointment_tap_change_center",
            mapOf<String, String>("select_from" to "location_not_serviceable"))
       fragment.openCenterSelection()
    }
}
