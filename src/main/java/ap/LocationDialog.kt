package ap

/** The dialog of a buyer who already asked for a test drive: back to the showroom's, or go on at home. */
class LocationDialog {
    interface LocationDialogCallback {
        fun onDismiss()
        fun onRetryClick()
    }
}
