package olx.com.autosposting.utility

/** The screen the booking journey came from and the one it shows, as its screens record them for tracking. */
object AutoPostingUtils {

    private var screenOrigin = ""
    private var screenName = ""

    fun setScreen(origin: String, name: String) {
        screenOrigin = origin
        screenName = name
    }

    fun getScreenOrigin() = screenOrigin

    fun getScreenName() = screenName
}
