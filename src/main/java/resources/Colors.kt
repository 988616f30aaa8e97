package resources

/** Colour resources under the names the later screens use. */
object Colors {
    val navigationIconTint = R.color.toolbar_text
    val iconTint = R.color.toolbar_text
}
