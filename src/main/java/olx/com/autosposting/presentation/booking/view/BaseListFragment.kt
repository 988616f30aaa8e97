/*
 * Builds the screen's view, hands its view model's states and effects to the subclass, and routes
 * the back button through the navigation graph. `onViewCreated` runs a fixed order: it creates the
 * view holder, attaches both observers, registers the back callback, and only then calls
 * `onViewReady`. As a result, the first render already has a holder, and any state posted from
 * `onViewReady` reaches an observer. The holder lives only between `onViewCreated` and
 * `onDestroyView`. Tracking params are assembled from the subclass's abstract getters.
 */
package olx.com.autosposting.presentation.booking.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import di.ViewModelFactory
import dialogs.PopUpCallbacks
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.booking.entities.apiresponse.MyAdsAction
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel

/**
 * The booking lists' base over one view model: its layout through a view holder, each state rendered and each
 * effect acted on once the view is ready, back and forward through the journey, its pop-ups and tracking params.
 */
abstract class BaseListFragment<VH, VS, VE, EV, VM : BaseViewModel<VS, VE, EV>> : Fragment() {

    /**
     * Set in `onViewCreated` and cleared in `onDestroyView`, so subclasses must reach it with `?.`
     * and get nothing once the view is gone.
     */
    protected var viewHolder: VH? = null

    /**
     * Enabled from the start. It is registered against the view's lifecycle, so it is removed with
     * each destroyed view and added again with the next one.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = onBackPressed()
    }

    abstract fun getLayoutId(): Int
    abstract fun createViewHolder(containerView: View): VH
    abstract fun getViewModel(): VM
    abstract fun onViewStateChanged(state: VS)
    abstract fun handleViewEffect(viewEffect: VE)
    abstract fun onViewReady()
    abstract fun getScreenName(): String?
    abstract fun getSourceDetails(): String?
    abstract fun getSourceId(): String
    abstract fun getSource(): String?
    abstract fun getCarAttributes(): Map<String, CarAttributeValue>
    abstract fun getFlowType(): String
    abstract fun getLeadId(): String

    /** ViewModelProvider(this) builds the screen's view model with its dependencies, as under Hilt. */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        ViewModelFactory(super.getDefaultViewModelProviderFactory())

    /**
     * `attachToRoot` is false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The holder must exist before the observers below, because their callbacks render through
        // it.
        viewHolder = createViewHolder(view)
        getViewModel().viewStates().observe(viewLifecycleOwner) { onViewStateChanged(it) }
        // Null values from the effect stream are skipped, so `handleViewEffect` only ever sees a
        // real effect.
        getViewModel().viewEffects().observe(viewLifecycleOwner) { it?.let { effect -> handleViewEffect(effect) } }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        // Runs last, so whatever the view model posts in response is already observed.
        onViewReady()
    }

    override fun onDestroyView() {
        viewHolder = null
        super.onDestroyView()
    }

    /** Back goes to the journey's previous screen, or closes it from its first. */
    open fun onBackPressed() {
        // `popBackStack` returns false when the graph has nothing left to pop, i.e. on the
        // journey's first screen.
        if (!NavHostFragment.findNavController(this).popBackStack()) {
            requireActivity().finish()
        }
    }

    fun navigate(directions: NavDirections) = NavHostFragment.findNavController(this).navigate(directions)

    /**
     * Starts from an empty map, so the result holds exactly the five common keys.
     */
    fun getDefaultTrackingParams(): Map<String, Any?> = addCommonParams(mutableMapOf())

    /**
     * Fills and returns the caller's own map rather than a copy. For example, `{"x": 1, "source":
     * "a"}` comes back with `x` kept, `source` overwritten by `getSource()`, and the other four
     * keys added.
     */
    fun addCommonParams(param: MutableMap<String, Any?>): Map<String, Any?> = param.apply {
        put("screen_name", getScreenName())
        put("source", getSource())
        put("source_id", getSourceId())
        put("flow_type", getFlowType())
        put("lead_id", getLeadId())
    }

    fun showPopUpDialog(name: String, title: String, message: String, positiveAction: MyAdsAction, negativeAction: MyAdsAction,
                        callbacks: PopUpCallbacks, showOldPopUp: Boolean) {
        // `requireContext()` throws if the fragment is detached. Each button hands its own
        // `MyAdsAction` to `callbacks.onDialogCtaClicked`.
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveAction.title) { _, _ -> callbacks.onDialogCtaClicked(positiveAction) }
            .setNegativeButton(negativeAction.title) { _, _ -> callbacks.onDialogCtaClicked(negativeAction) }
            .show()
    }
}
