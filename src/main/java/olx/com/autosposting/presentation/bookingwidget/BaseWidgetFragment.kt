/*
 * A base for embeddable widget fragments built on a BaseViewModel. It inflates the layout and
 * wraps the view in a view holder that the subclass creates. It then renders each state and passes
 * each non-null effect to the subclass. The holder exists only between onViewCreated and
 * onDestroyView.
 */
package olx.com.autosposting.presentation.bookingwidget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel

/**
 * A widget that another screen hosts: its layout through a view holder over one view model, each state rendered and
 * each effect acted on, and what its tracking names.
 */
abstract class BaseWidgetFragment<VH, VS, VE, EV, VM : BaseViewModel<VS, VE, EV>> : Fragment() {

    /**
     * Null outside the view's lifetime. Read it through getViewHolder.
     */
    private var viewHolder: VH? = null

    abstract fun getLayoutResId(): Int
    abstract fun getViewModel(): VM
    abstract fun createViewHolder(containerView: View): VH
    abstract fun initViews()
    abstract fun render(it: VS)
    abstract fun handleEffect(it: VE)
    abstract fun onRetry()
    abstract fun getScreenName(): String
    abstract fun getCarAttributes(): Map<String, CarAttributeValue>?
    abstract fun getTrackingValue(): String
    abstract fun getTrackingLeadId(): String
    abstract fun getTrackingAction(): String
    abstract fun getTrackingCategory(): String
    abstract fun getTrackingLabel(): String

    fun getViewHolder(): VH? = viewHolder

    /**
     * attachToRoot is false, so the fragment machinery adds the view to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutResId(), container, false)

    /**
     * The holder is built before initViews so that initViews can use it, and the observers are
     * attached last. They are bound to viewLifecycleOwner, so they stop when the view is destroyed
     * even if the fragment remains.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewHolder = createViewHolder(view)
        initViews()
        getViewModel().viewStates().observe(viewLifecycleOwner) { render(it) }
        // Null effects are skipped.
        getViewModel().viewEffects().observe(viewLifecycleOwner) { it?.let { effect -> handleEffect(effect) } }
    }

    override fun onDestroyView() {
        // Cleared so the destroyed view hierarchy is not kept through the holder.
        viewHolder = null
        super.onDestroyView()
    }
}
