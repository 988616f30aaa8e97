package v30

import olx.com.autosposting.utility.AutoPostingUtils

/** The booking screens' screen tracking: the screen shown within the flow, and how many were shown. */
class TrackingParamUseCase {
    private var count = 0

    fun trackScreen(screenName: String) {
        count++
        AutoPostingUtils.setScreen(AutoPostingUtils.getScreenName(), screenName)
    }

    fun getCount(): Int = count
}
