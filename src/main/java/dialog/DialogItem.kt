package dialog

/** One row of a selection dialog; the banner's id is the choice it stands for. */
sealed class DialogItem(val title: String) {
    class Header(title: String, val data: HeaderData) : DialogItem(title)
    class Banner(title: String, val data: BannerData) : DialogItem(title)
    class Separator(title: String, val data: String) : DialogItem(title)
    class SecondarySeparator(title: String, val data: String) : DialogItem(title)

    data class HeaderData(val title: String, val btnText: String?, val isMainHeader: Boolean = false)
    data class BannerData(val id: String, val url: String, val deeplink: String?)
}
