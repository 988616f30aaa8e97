package resources

/** Layouts under the names the later screens use. */
object LayoutIds {
    val activityAutosBooking = R.layout.activity_autos_booking
    val fragment_user_consent_confirmation = R.layout.fragment_user_consent_confirmation
}
