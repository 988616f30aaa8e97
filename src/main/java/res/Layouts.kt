package res

/** Layouts under the names the booking location screen uses. */
object Layouts {
    val fragment_booking_location = R.layout.fragment_booking_location
}
