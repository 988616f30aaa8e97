/*
 * Builds a detail screen's view from its layout and feeds the view model's states and effects to
 * the subclass. The subclass also decides whether back leaves the screen. `onViewCreated` creates
 * the holder, attaches the observers, and registers the back callback before calling
 * `onCreateViewReady`, so the first state already has a holder to render into. The holder is
 * cleared in `onDestroyView`.
 */
package olx.com.autosposting.presentation.booking.view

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
 * The booking detail screens' base over one view model: its layout through a view holder, each state and effect
 * handed to the screen, back through the journey (unless the screen keeps it), and the tracking params.
 */
abstract class BaseMvvmFragment<VH, VS, VE, EV, VM : BaseViewModel<VS, VE, EV>> : Fragment() {

    /**
     * Exists only while the view does: set in `onViewCreated`, nulled in `onDestroyView`.
     */
    protected var holder: VH? = null

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = onBackPressed()
    }

    /**
     * Read on each access, so the subclass decides how the instance is obtained and kept.
     */
    abstract val viewModel: VM
    abstract fun getLayoutId(): Int
    abstract fun createViewHolder(containerView: View): VH
    abstract fun onCreateViewReady()
    abstract fun onViewState(it: VS)
    abstract fun onViewEffect(it: VE)
    abstract fun getScreenName(): String
    abstract fun getScreenSource(): String
    abstract fun getBookingId(): String?
    abstract fun getEventId(): String?
    abstract fun getFlowType(): String
    abstract fun getLeadId(): String
    abstract fun getCarAttributes(): Map<String, CarAttributeValue>

    /**
     * Does nothing unless a subclass overrides it.
     */
    open fun onRetryClick() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Created before the observers so their first callbacks can render into it.
        holder = createViewHolder(view)
        viewModel.viewStates().observe(viewLifecycleOwner) { onViewState(it) }
        viewModel.viewEffects().observe(viewLifecycleOwner) { it?.let { effect -> onViewEffect(effect) } }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        // Called only after the observers and the back callback are in place.
        onCreateViewReady()
    }

    override fun onDestroyView() {
        holder = null
        super.onDestroyView()
    }

    /** Whether back leaves this screen for the journey's previous one. */
    open fun shouldNavigateUp() = true

    open fun onBackPressed() {
        // When `shouldNavigateUp()` is false, the enabled callback still consumes the press, so
        // back does nothing at all. When it is true and the back stack is empty, the activity
        // finishes.
        if (shouldNavigateUp() && !NavHostFragment.findNavController(this).popBackStack()) {
            requireActivity().finish()
        }
    }

    fun navigate(directions: NavDirections) = NavHostFragment.findNavController(this).navigate(directions)

    /**
     * Copies the map, so later changes to the `HashMap` don't reach `properties`.
     */
    fun toHashMap(properties: Map<String, Any?>): HashMap<String, Any?> = HashMap(properties)
}
