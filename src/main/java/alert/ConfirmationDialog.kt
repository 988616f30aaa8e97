package alert

/** A two-button dialog about the meeting's place. */
class ConfirmationDialog {
    interface LocationDialogCallback {
        fun onDialogDismissed()
        fun onPositiveButtonClicked()
        fun onNegativeButtonClicked()
    }
}
