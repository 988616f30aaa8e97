package res

/** Strings under the names the auction widget uses. */
object StringIds {
    val auction_status_title = R.string.auction_status_title
    val track_progress = R.string.track_progress
    val car_info_make_model_year = R.string.car_info_make_model_year
    val car_info_mileage = R.string.car_info_mileage
}
