package f40

import dialogs.PopUpCallbacks

/** Shows the pop-up the screen builds for leaving the flow. */
class DialogUtils {
    fun showCrossDialog(dialogType: String, listener: PopUpCallbacks) = listener.getPopupDetails().run {
        listener.showCrossDialog(title, desc, actions.single { it.type == "POSITIVE" }, actions.single { it.type == "NEGATIVE" }, showOldPopUp)
    }

    fun show(dialogType: String, listener: PopUpCallbacks) = showCrossDialog(dialogType, listener)
}
