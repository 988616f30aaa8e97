package resources

/** Navigation graphs under the names the later screens use. */
object NavigationIds {
    val sellInstantlyNavigation = R.xml.sell_instantly_navigation
}
