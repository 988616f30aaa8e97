/*
 * A base for the booking screens. The view model is created once in onCreate, and the view holder
 * is built for each view. The state and effect observers and the back handler are tied to the view
 * lifecycle. requestInit runs last in onViewCreated, after the observers are attached. Back pops
 * the navigation stack and finishes the activity when nothing is left to pop. defaultTrackParams
 * and mapToParams build the common tracking fields.
 */
package olx.com.autosposting.presentation.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel

/**
 * The booking screens' base over one view model: its layout through a view holder, each state rendered and each
 * effect acted on, the screen asked to start (requestInit), back through the journey, and the tracking params.
 */
abstract class AutosPostingBaseMVIFragment<VH, VS, VE, EV, VM : BaseViewModel<VS, VE, EV>> : Fragment() {

    /**
     * Exposed as a plain Java field. It is null before onViewCreated and after onDestroyView.
     */
    @JvmField protected var viewHolder: VH? = null
    /**
     * Java callers use viewModel(). Because it is lateinit, reading it before onCreate throws.
     */
    @get:JvmName("viewModel") protected lateinit var viewModel: VM

    /**
     * Enabled from the start, so this fragment takes back presses while its view is registered.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = onBackPressed()
    }

    abstract fun layoutId(): Int
    abstract fun createViewHolder(containerView: View): VH
    abstract fun createViewModel(): VM
    abstract fun renderState(it: VS)
    abstract fun handleEffect(it: VE)
    abstract fun requestInit()
    abstract fun retryLoad()
    abstract fun getScreenName(): String
    abstract fun getScreenTitle(): String
    abstract fun getSubtitle(): String
    abstract fun getCarAttributes(): Map<String, CarAttributeValue>
    abstract fun getFlowType(): String
    abstract fun getLeadId(): String
    abstract fun getEntryPoint(): String

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // onCreate runs once per fragment instance, so the view model is made before any view
        // exists and stays the same across view recreation.
        viewModel = createViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewHolder = createViewHolder(view)
        // Bound to viewLifecycleOwner, so a recreated view does not stack duplicate observers.
        viewModel.viewStates().observe(viewLifecycleOwner) { renderState(it) }
        viewModel.viewEffects().observe(viewLifecycleOwner) { it?.let { effect -> handleEffect(effect) } }
        // Registered against viewLifecycleOwner, so it is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        // Called after the observers are attached, so the states and effects it causes reach
        // renderState and handleEffect.
        requestInit()
    }

    override fun onDestroyView() {
        viewHolder = null
        super.onDestroyView()
    }

    /** Back goes to the journey's previous screen, or closes it from its first. */
    open fun onBackPressed() {
        // popBackStack returns false when there is nothing left to pop.
        if (!NavHostFragment.findNavController(this).popBackStack()) {
            requireActivity().finish()
        }
    }

    fun defaultTrackParams(): Map<String, Any?> = mapOf(
        "screen_name" to getScreenName(),
        "flow_type" to getFlowType(),
        "lead_id" to getLeadId(),
        "entry_point" to getEntryPoint()
    )

    /**
     * On duplicate keys, extraParams wins. For example, passing "screen_name" to "x" replaces the
     * default screen name.
     */
    fun mapToParams(extraParams: Map<String, Any?>): Map<String, Any?> = defaultTrackParams() + extraParams
}
