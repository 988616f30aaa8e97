package alerts

/** The dialog of a place beyond the home test drive's distance: book at the showroom, or change the place. */
class ActionDialog {
    abstract class LocationDialogCallback {
        abstract fun onDismiss()
        abstract fun onChangeLocation()
        abstract fun onSelectStore()
    }
}
