package res

/** View ids under the names the booking location screen and the auction widget use. */
object ActionIds {
    val locationListView = R.id.rv_location_list
    val auction_status_text = R.id.auction_status_text
    val car_info_text_one = R.id.car_info_text_one
    val car_info_text_two = R.id.car_info_text_two
    val car_info_text_three = R.id.car_info_text_three
    val btn_track_progress = R.id.btn_track_progress
    val cv_auction_widget = R.id.cv_auction_widget
}
