package olx.com.autosposting.presentation.auction.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel

/**
 * The auction screens' base over one view model: its layout through a view holder, each state rendered and each
 * effect acted on, the screen told once its view is ready, back through the journey, and the tracking params.
 */
abstract class BaseFragment<VH, VS, VE, EV, VM : BaseViewModel<VS, VE, EV>> : Fragment() {

    private var viewHolder: VH? = null

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = onBackPressed()
    }

    abstract fun getLayoutResId(): Int
    abstract fun getViewModel(): VM
    abstract fun createViewHolder(containerView: View): VH
    abstract fun renderState(viewState: VS)
    abstract fun handleViewEffect(viewEffect: VE)
    abstract fun onViewReady()
    abstract fun getEntryPoint(): String
    abstract fun getPageSource(): String
    abstract fun getCarAttributes(): Map<String, CarAttributeValue>
    abstract fun getFlowType2(): String
    abstract fun getLeadId2(): String
    abstract fun getTrackingId(): String
    abstract fun getScreenName(): String

    fun getViewHolder(): VH? = viewHolder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewHolder = createViewHolder(view)
        getViewModel().viewStates().observe(viewLifecycleOwner) { renderState(it) }
        getViewModel().viewEffects().observe(viewLifecycleOwner) { it?.let { effect -> handleViewEffect(effect) } }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        onViewReady()
    }

    override fun onDestroyView() {
        viewHolder = null
        super.onDestroyView()
    }

    /** Back goes to the journey's previous screen, or closes it from its first. */
    open fun onBackPressed() {
        if (!NavHostFragment.findNavController(this).popBackStack()) {
            requireActivity().finish()
        }
    }

    fun navigate(directions: NavDirections) = NavHostFragment.findNavController(this).navigate(directions)

    fun getDefaultTrackingParams(): Map<String, Any> = mapOf(
        "screen_name" to getScreenName(),
        "flow_type" to getFlowType2(),
        "lead_id" to getLeadId2(),
        "tracking_id" to getTrackingId(),
        "entry_point" to getEntryPoint(),
        "page_source" to getPageSource()
    )

    fun getTrackingParams(extraParams: Map<String, Any>): Map<String, Any> = getDefaultTrackingParams() + extraParams
}
