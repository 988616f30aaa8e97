package dialog

/** The dialog about a place picked far from the showroom: go on, or pick another. */
class LocationDialog {
    interface LocationDialogCallback {
        fun onDialogConfirmed()
        fun onDialogDismissed()
    }
}
