package dialogs

/** What the home's dialogs report back. */
interface DialogCallbacks {
    fun onLocaleChanged(localeToChange: String)
}
