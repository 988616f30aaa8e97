/*
 * Fills the MVI base fragment's hooks by forwarding each one to an auction-named abstract method,
 * so subclasses implement only those. Retry does nothing, and the title and subtitle are empty. On
 * top of that it navigates through the hosting NavController and builds the map of tracking
 * parameters.
 */
package olx.com.autosposting.presentation.auction.view

import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import olx.com.autosposting.presentation.common.fragment.AutosPostingBaseMVIFragment
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel

/**
 * The auction screens' base: the booking screens' base under the auction's member names (the screen told once its
 * view is ready), with navigation and the tracking params it adds (tracking id, page source).
 */
abstract class BaseFragment<VH, VS, VE, EV, VM : BaseViewModel<VS, VE, EV>> : AutosPostingBaseMVIFragment<VH, VS, VE, EV, VM>() {

    abstract fun getLayoutResId(): Int
    abstract fun getViewModel(): VM
    abstract fun handleViewEffect(viewEffect: VE)
    abstract fun onViewReady()
    abstract fun getPageSource(): String
    abstract fun getFlowType2(): String
    abstract fun getLeadId2(): String
    abstract fun getTrackingId(): String

    override fun layoutId() = getLayoutResId()
    override fun createViewModel() = getViewModel()
    override fun handleEffect(it: VE) = handleViewEffect(it)
    override fun requestInit() = onViewReady()
    override fun retryLoad() {}
    override fun getScreenTitle() = ""
    override fun getSubtitle() = ""
    override fun getFlowType() = getFlowType2()
    override fun getLeadId() = getLeadId2()

    fun getViewHolder(): VH? = viewHolder

    /**
     * findNavController throws when the fragment is not inside a NavHostFragment's graph.
     */
    fun navigate(directions: NavDirections) = NavHostFragment.findNavController(this).navigate(directions)

    /**
     * Read afresh on each call from the subclass, along with the base's screen name and entry
     * point.
     */
    fun getDefaultTrackingParams(): Map<String, Any> = mapOf(
        "screen_name" to getScreenName(),
        "flow_type" to getFlowType2(),
        "lead_id" to getLeadId2(),
        "tracking_id" to getTrackingId(),
        "entry_point" to getEntryPoint(),
        "page_source" to getPageSource()
    )

    /**
     * Map plus lets the extras win on a shared key: an extra page_source "x" replaces the default
     * one.
     */
    fun getTrackingParams(extraParams: Map<String, Any>): Map<String, Any> = getDefaultTrackingParams() + extraParams
}
