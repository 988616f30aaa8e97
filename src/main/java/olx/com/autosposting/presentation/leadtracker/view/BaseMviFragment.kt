/*
 * Hosts an MVI screen inside a Navigation-component graph. onViewCreated reads the start's extras,
 * builds the view holder, then observes the view model's states and effects for the life of the
 * view and takes over back presses. Back pops the nav stack or finishes the activity, navigate
 * moves along the graph, and buildTrackingParams adds the screen's ids to analytics params. The
 * view holder exists only between onViewCreated and onDestroyView.
 */
package olx.com.autosposting.presentation.leadtracker.view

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
 * The lead screens' base over one view model: the start's extras read first, its layout through a view holder,
 * each state rendered and each effect acted on, back through the journey, and the tracking params.
 */
abstract class BaseMviFragment<VH, VS, VE, EV, VM : BaseViewModel<VS, VE, EV>> : Fragment() {

    /**
     * Null outside the view's lifetime, which is why getViewHolder can return null.
     */
    private var viewHolder: VH? = null

    /**
     * Enabled from the start, so every back press while the view exists goes to onBackPressed
     * instead of the activity's default handling.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = onBackPressed()
    }

    abstract fun getViewModel(): VM
    abstract fun getLayoutResId(): Int
    abstract fun createViewHolder(containerView: View): VH
    abstract fun readIntentExtras()
    abstract fun renderState(it: VS)
    abstract fun handleViewEffect(viewEffect: VE)
    abstract fun getScreenName(): String
    abstract fun getBookingStatus(): String?
    abstract fun getAdId(): String?
    abstract fun getCarAttributes(): Map<String, CarAttributeValue>?
    abstract fun getFlowType(): String?
    abstract fun getLeadId(): String?
    abstract fun getSourceName(): String?

    fun getViewHolder(): VH? = viewHolder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The extras are read before the holder is made and the observers are attached, so
        // createViewHolder, renderState and handleViewEffect can rely on them.
        readIntentExtras()
        viewHolder = createViewHolder(view)
        getViewModel().viewStates().observe(viewLifecycleOwner) { renderState(it) }
        // A null effect, such as one cleared by clearViewEffect, is skipped.
        getViewModel().viewEffects().observe(viewLifecycleOwner) { it?.let { effect -> handleViewEffect(effect) } }
        // The callback is tied to viewLifecycleOwner. It is removed when the view is destroyed and
        // added again on the next onViewCreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
    }

    override fun onDestroyView() {
        // Drops the holder so that it does not keep the destroyed view's widgets.
        viewHolder = null
        super.onDestroyView()
    }

    /** Back goes to the journey's previous screen, or closes it from its first. */
    open fun onBackPressed() {
        // popBackStack returns false when there is nothing left to pop, and only then is the
        // activity finished.
        if (!NavHostFragment.findNavController(this).popBackStack()) {
            requireActivity().finish()
        }
    }

    fun navigate(directions: NavDirections) = NavHostFragment.findNavController(this).navigate(directions)

    /**
     * The screen's pairs are added after extraInfo, so they win on a clash. With extraInfo
     * {"source" to "a"} and getSourceName() returning "b", the result holds "b"; when
     * getSourceName() is null its pair is dropped and "a" stays. screen_name is always present.
     */
    fun buildTrackingParams(extraInfo: Map<String, Any>): Map<String, Any> = extraInfo + listOfNotNull(
        "screen_name" to getScreenName(),
        getFlowType()?.let { "flow_type" to it },
        getLeadId()?.let { "lead_id" to it },
        getAdId()?.let { "ad_id" to it },
        getSourceName()?.let { "source" to it }
    )
}
