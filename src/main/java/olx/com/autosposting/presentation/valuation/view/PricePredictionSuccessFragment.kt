/*
 * Ties the result screen's views to two view models. PricePredictionSuccessViewModel handles the
 * lead, tracking, the exit pop-up and exit, and PricePredictionConditionalPricingViewModel
 * supplies the price text. onViewReady sends Init only while the state is Idle, shows the centre
 * read from the booking draft, then observes and fetches the price. The holder's buttons hand off
 * to the PricePredictionSuccessFragmentVhAction classes. The booking button picks between the
 * centre list and the slot screen by whether the draft has a centre. The Exit effect finishes the
 * activity, and the Back effect uses the base class's back handling.
 */
package olx.com.autosposting.presentation.valuation.view

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import bookingdraft.BookingDraftUseCase
import di.ViewModelFactory
import dialogs.PopUpCallbacks
import helpers.AlertDialogHelper
import olx.com.autosposting.R
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.booking.entities.apiresponse.MyAdsAction
import olx.com.autosposting.domain.data.common.PopUp
import olx.com.autosposting.presentation.booking.view.InspectionCenterListFragmentDirections
import olx.com.autosposting.presentation.auction.view.BaseFragment
import olx.com.autosposting.presentation.valuation.viewmodel.PricePredictionConditionalPricingViewModel
import olx.com.autosposting.presentation.valuation.viewmodel.PricePredictionSuccessViewModel
import olx.com.autosposting.presentation.valuation.viewmodel.intents.PricePredictionSuccessViewIntent.ViewEffect
import olx.com.autosposting.presentation.valuation.viewmodel.intents.PricePredictionSuccessViewIntent.ViewEvent
import olx.com.autosposting.presentation.valuation.viewmodel.intents.PricePredictionSuccessViewIntent.ViewState
import olx.com.autosposting.presentation.valuation.viewmodel.valueobjects.PricePredictionViewState

/**
 * The valuation's result (price_prediction): the price range of the car built in the attribute flow, the seller's
 * lead made for it, and the way on to an inspection booking: the centre list, and once a centre is chosen there (the
 * list comes back here), that centre's slots; back and close leave as the view model decides.
 */
class PricePredictionSuccessFragment : BaseFragment<PricePredictionSuccessFragment.PricePredictionSuccessFragmentVH,
        ViewState, ViewEffect, ViewEvent, PricePredictionSuccessViewModel>() {

    /**
     * The default factory is wrapped in ViewModelFactory, and the ViewModelProvider(this) calls
     * below use this wrapped factory.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        ViewModelFactory(super.getDefaultViewModelProviderFactory())

    override fun getLayoutResId() = R.layout.fragment_price_prediction_success

    /**
     * Scoped to this fragment, so every call returns the same instance while the fragment lives.
     * onViewReady depends on this to see the Idle state only before the first Init.
     */
    override fun getViewModel(): PricePredictionSuccessViewModel =
        ViewModelProvider(this).get(PricePredictionSuccessViewModel::class.java)

    override fun createViewHolder(containerView: View) = PricePredictionSuccessFragmentVH(containerView)

    /**
     * Left empty: this screen is driven by effects, the price LiveData and the draft's centre
     * instead of the state.
     */
    override fun renderState(viewState: ViewState) {}

    override fun onViewReady() {
        // Init once per view model: a view rebuilt on the way back must not make a second lead. A new valuation
        // starts with no centre chosen; the way back from the centre list shows the one chosen there.
        if (getViewModel().currentViewState?.pricePredictionViewState == PricePredictionViewState.Idle) {
            getViewModel().clearBookingCenter()
            getViewModel().processEvent(ViewEvent.Init)
        }
        // The centre is read from the draft each time the view is built, so coming back from the
        // centre list shows the one picked there. A null name hides the view.
        getViewHolder()?.showCentre(chosenCentre()?.name)
        // Same fragment scope as the main view model, so a rebuilt view reuses this instance, and
        // the new observer gets the last price it posted.
        val pricing = ViewModelProvider(this).get(PricePredictionConditionalPricingViewModel::class.java)
        pricing.price.observe(viewLifecycleOwner) { price ->
            getViewHolder()?.priceView?.text = if (price == null) {
                getString(R.string.valuation_price_failed)
            } else {
                // The format arguments are passed in the order currency, min, max.
                getString(R.string.valuation_price_range, price.currency, price.min, price.max)
            }
        }
        // A fetch runs on every view build, including the return from the centre list.
        pricing.fetchPrice()
    }

    override fun handleViewEffect(viewEffect: ViewEffect) {
        when (viewEffect) {
            ViewEffect.Exit -> exitFlow()
            // Calls the base class's back handling directly, because this class's own
            // onBackPressed goes to PricePredictionSuccessFragmentVhAction2 instead.
            ViewEffect.Back -> super.onBackPressed()
            else -> {}
        }
    }

    override fun onBackPressed() = PricePredictionSuccessFragmentVhAction2(this).invoke()

    fun trackEvent(eventName: String, map: Map<String, Any>) {
        // The parameters pass through the base class's getTrackingParams before they reach the
        // view model.
        getViewModel().processEvent(ViewEvent.TrackEvent(eventName, getTrackingParams(map)))
    }

    fun logEvent(eventName: String) = trackEvent(eventName, emptyMap())

    fun exitFlow() = requireActivity().finish()

    fun openCenterSelection() = NavHostFragment.findNavController(this).navigate(R.id.center_list)

    /**
     * Builds a new BookingDraftUseCase on each call and reads the centre from its draft at that
     * moment.
     */
    private fun chosenCentre() = BookingDraftUseCase().getDraft().bookingCenter

    /** The chosen centre's slots. */
    private fun openSlotSelection() = NavHostFragment.findNavController(this).navigate(
        InspectionCenterListFragmentDirections.actionPricePredictionSuccessFragmentToBookingDateTimeFragment(getViewModel().getSource(), getFlowType2()))

    /**
     * getPageSource and getFlowType2 turn a null from the view model into an empty string.
     */
    override fun getPageSource() = getViewModel().getSource().orEmpty()
    override fun getFlowType2() = getViewModel().getFlowType().orEmpty()
    override fun getLeadId2() = getViewModel().leadId
    override fun getTrackingId() = getLeadId2()
    /**
     * This screen reports an empty entry point.
     */
    override fun getEntryPoint() = ""
    override fun getScreenName() = "valuation_complete"
    override fun getCarAttributes(): Map<String, CarAttributeValue> = getViewModel().carFields.orEmpty()

    inner class PricePredictionSuccessFragmentVH(view: View) : PopUpCallbacks {
        val priceView: TextView = view.findViewById(R.id.tv_price)
        // The comparison sheet and the shade behind it while it is open (PricePredictionSuccessFragmentVhBottomSheetCallback).
        val bottomSheet: ComparisonBottomSheetView = view.findViewById(R.id.comparison_bottom_sheet)
        val transparentBg: View = view.findViewById(R.id.transparent_bg)
        private val centreView: TextView = view.findViewById(R.id.tv_centre)

        init {
            // Back and the cross both go through the action classes. Only the cross action also
            // gets the holder, which supplies the pop-up details and dialog callbacks.
            view.findViewById<View>(R.id.iv_back).setOnClickListener { PricePredictionSuccessFragmentVhAction2(this@PricePredictionSuccessFragment).invoke() }
            view.findViewById<View>(R.id.iv_cross).setOnClickListener { PricePredictionSuccessFragmentVhAction1(this@PricePredictionSuccessFragment, this).invoke() }
            // A tap on the centre chosen changes it; booking goes on to its slots, or with none to the centre list.
            centreView.setOnClickListener { PricePredictionSuccessFragmentVhAction4(this@PricePredictionSuccessFragment).invoke() }
            // A tap with no centre in the draft goes to centre selection, the same as tapping the
            // centre view. Once a centre is chosen, the tap opens its slots.
            view.findViewById<View>(R.id.btn_book_inspection).setOnClickListener {
                if (chosenCentre() == null) PricePredictionSuccessFragmentVhAction4(this@PricePredictionSuccessFragment).invoke() else openSlotSelection()
            }
        }

        fun showCentre(name: String?) {
            // GONE instead of INVISIBLE, so no space is left when no centre is chosen.
            centreView.visibility = if (name == null) View.GONE else View.VISIBLE
            centreView.text = name
        }

        // The pop-up is built by the view model from the exit strings, under the same name that
        // showCrossDialog passes to its dialog.
        override fun getPopupDetails(): PopUp = getViewModel().getCustomDialog(
            "DROP_VALUATION_SUCCESS",
            getString(R.string.exit_dialog_title),
            getString(R.string.exit_dialog_description),
            getString(R.string.exit_dialog_positive_button_text),
            getString(R.string.exit_dialog_negative_button_text)
        )

        // Both buttons call onDialogCtaClicked with their own action, so tracking and exit are
        // decided in one place.
        override fun showCrossDialog(title: String, message: String, positiveAction: MyAdsAction, negativeAction: MyAdsAction, showOldPopUp: Boolean) =
            AlertDialogHelper.showDialog(requireContext(), title, message, positiveAction.title, negativeAction.title,
                { onDialogCtaClicked(positiveAction) }, { onDialogCtaClicked(negativeAction) }, "DROP_VALUATION_SUCCESS", showOldPopUp)

        override fun onDialogCtaClicked(action: MyAdsAction) {
            // Every button tap is tracked, with the chosen action's title as chosen_option.
            trackEvent("sell_instantly_popup_tap_cta", mapOf("field_name" to "sell_in_one_visit", "chosen_option" to action.title))
            // Only an action of type NEGATIVE sends Exit; any other action is only tracked.
            if (action.type == "NEGATIVE") getViewModel().processEvent(ViewEvent.Exit)
        }
    }
}
