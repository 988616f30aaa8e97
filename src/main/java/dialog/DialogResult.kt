package dialog

/** The rows of an app-in-app selection dialog (header, banners, separators), in the order they show. */
data class DialogResult(val data: List<DialogItem>) {
    val options: List<DialogItem>
        get() = data
}
