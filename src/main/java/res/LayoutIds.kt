package res

/** Layouts under the names the auction widget uses. */
object LayoutIds {
    val auction_widget_layout = R.layout.auction_widget_layout
}
