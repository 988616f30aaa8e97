package callbacks

/** A screen part that may refuse the back press (false keeps the screen). */
interface BackPressListener {
    fun onBackPressed(): Boolean
}

/** A host that asks its fragments' back-press listeners first. */
interface FragmentLifecycleListener {
    fun addBackPressListener(listener: BackPressListener)

    fun removeBackPressListener(listener: BackPressListener)
}

/** What a tab's screen asks of the host around it. */
interface ScreenCallbacks {
    fun setNavigationVisible(visible: Boolean)

    fun shouldShowBottomNav(): Boolean

    fun onRefreshRequested()

    fun showFilterBottomSheet(origin: String)
}
