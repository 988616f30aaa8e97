package res

/** View ids under the names the booking location screen uses. */
object ActionIds {
    val locationListView = R.id.rv_location_list
}
