/*
 * Adapts the inspection consent screens to AutosPostingBaseMVIFragment. Each member that base asks
 * for is answered by one of the abstract members declared here, so a subclass supplies its layout,
 * view model, rendering, effect handling and ids under these names, and the base reaches them
 * through the overrides. withCommonTrackingParams builds the params that an analytics event from
 * these screens carries.
 */
package olx.com.autosposting.presentation.inspection.view

import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.presentation.common.fragment.AutosPostingBaseMVIFragment
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel

/**
 * The inspection consent screens' base: the booking screens' base under their member names, with the tracking
 * params they share (the inspection, the ad, the lead, the flow and where the screen was opened from).
 */
abstract class BaseFragment<VH, VS, VE, EV, VM : BaseViewModel<VS, VE, EV>> : AutosPostingBaseMVIFragment<VH, VS, VE, EV, VM>() {

    abstract fun getLayoutRes(): Int
    abstract fun getViewModel(): VM
    abstract fun initScreen()
    abstract fun renderViewState(state: VS)
    abstract fun handleViewEffect(effect: VE)
    abstract fun getInspectionIdValue(): String
    abstract fun getAdIdValue(): String
    abstract fun getAttributes(): Map<String, CarAttributeValue>
    abstract fun getFlowTypeValue(): String
    abstract fun getLeadIdValue(): String
    abstract fun getSourceName(): String

    override fun layoutId() = getLayoutRes()
    override fun createViewModel() = getViewModel()
    override fun renderState(it: VS) = renderViewState(it)
    override fun handleEffect(it: VE) = handleViewEffect(it)
    override fun requestInit() = initScreen()
    /**
     * A retry request from the base is ignored by these screens.
     */
    override fun retryLoad() {}
    override fun getScreenTitle() = ""
    override fun getSubtitle() = ""
    override fun getCarAttributes() = getAttributes()
    override fun getFlowType() = getFlowTypeValue()
    override fun getLeadId() = getLeadIdValue()
    override fun getEntryPoint() = getSourceName()

    /**
     * The common keys come first and params is added after them, so a key in params replaces the
     * common one: passing mapOf("source" to "deeplink") sends that source instead of
     * getSourceName(). screen_name comes from the inherited getScreenName().
     */
    fun withCommonTrackingParams(params: Map<String, Any>): Map<String, Any> = mapOf(
        "screen_name" to getScreenName(),
        "flow_type" to getFlowTypeValue(),
        "lead_id" to getLeadIdValue(),
        "inspection_id" to getInspectionIdValue(),
        "item_id" to getAdIdValue(),
        "source" to getSourceName()
    ) + params
}
