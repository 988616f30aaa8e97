package resources

/** Strings under the names the inspection consent's confirmation uses. */
object StringIds {
    val go_home = R.string.back_to_home
    val view_ad = R.string.view_ad
}
