/*
 * Each field holds an Android string resource id from the generated R class, as an int; callers
 * turn it into text through a Context or Resources.
 */
package res

/** Texts under the names the booking location screen uses. */
object Strings {
    val dialog_gps_title = R.string.dialog_gps_title
    val dialog_gps_body = R.string.dialog_gps_body
    val dialog_gps_settings_short = R.string.dialog_gps_settings_short
    val cancel = R.string.cancel
    val ok = R.string.ok
    val location_rationale_title = R.string.location_rationale_title
    val location_rationale_message = R.string.location_rationale_message
    val error_fetching_location = R.string.error_fetching_location
    val fetching_location = R.string.fetching_location
    val location_list_header = R.string.location_list_header
}
