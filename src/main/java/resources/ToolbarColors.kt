package resources

/** The toolbar's navigation icons: back (primary) and close (secondary). */
object ToolbarColors {
    val primaryIcon = R.drawable.ic_back_vector
    val secondaryIcon = R.drawable.ico_appbar_close
}
