package olx.com.autosposting.presentation.valuation.view

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import autobooking.GetAutoBookingConfigUseCase
import bookingdraft.BookingDraftUseCase
import di.AppComponent
import dialogs.PopUpCallbacks
import f40.DialogUtils
import n30.UserSessionRepository
import navigation.AutoPostingNavigator
import olx.com.autosposting.R
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.booking.entities.apiresponse.MyAdsAction
import olx.com.autosposting.domain.data.common.PopUp
import olx.com.autosposting.domain.usecase.booking.location.CityListUseCase
import olx.com.autosposting.domain.usecase.booking.location.CurrentUserLocationUseCase
import olx.com.autosposting.domain.usecase.valuation.CarInfoUseCase
import olx.com.autosposting.domain.usecase.valuation.CreateLeadUseCase
import olx.com.autosposting.domain.usecase.valuation.LoaderUseCase
import olx.com.autosposting.domain.usecase.valuation.UpdateLeadUseCase
import olx.com.autosposting.presentation.auction.view.BaseFragment
import olx.com.autosposting.presentation.booking.viewmodel.CoroutineScopeProvider
import olx.com.autosposting.presentation.valuation.viewmodel.PricePredictionConditionalPricingViewModel
import olx.com.autosposting.presentation.valuation.viewmodel.PricePredictionSuccessViewModel
import olx.com.autosposting.presentation.valuation.viewmodel.intents.PricePredictionSuccessViewIntent.ViewEffect
import olx.com.autosposting.presentation.valuation.viewmodel.intents.PricePredictionSuccessViewIntent.ViewEvent
import olx.com.autosposting.presentation.valuation.viewmodel.intents.PricePredictionSuccessViewIntent.ViewState
import r30.LocaleService
import r30.PhoneNumberService
import tracking.TrackingService2
import v30.CustomDialogUseCase
import w30.NotifyAdPostUseCase

/**
 * The valuation's result (price_prediction): the price range of the car built in the attribute flow, the seller's
 * lead made for it, and the way on to an inspection booking; back and close leave as the view model decides.
 */
class PricePredictionSuccessFragment : BaseFragment<PricePredictionSuccessFragment.PricePredictionSuccessFragmentVH,
        ViewState, ViewEffect, ViewEvent, PricePredictionSuccessViewModel>() {

    private val factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PricePredictionSuccessViewModel(
            TrackingService2(), CarInfoUseCase(), BookingDraftUseCase(), AppComponent.Instances.abTestService().value,
            CityListUseCase(), CreateLeadUseCase(), UpdateLeadUseCase(), UserSessionRepository(), CustomDialogUseCase(),
            DialogUtils(), PhoneNumberService(), AutoPostingNavigator(), CurrentUserLocationUseCase(),
            CoroutineScopeProvider(), LoaderUseCase(), LocaleService(), NotifyAdPostUseCase(), GetAutoBookingConfigUseCase()
        ) as T
    }

    override fun getLayoutResId() = R.layout.fragment_price_prediction_success

    override fun getViewModel(): PricePredictionSuccessViewModel =
        ViewModelProvider(this, factory).get(PricePredictionSuccessViewModel::class.java)

    override fun createViewHolder(containerView: View) = PricePredictionSuccessFragmentVH(containerView)

    override fun renderState(viewState: ViewState) {}

    override fun onViewReady() {
        getViewModel().processEvent(ViewEvent.Init)
        val pricing = ViewModelProvider(this).get(PricePredictionConditionalPricingViewModel::class.java)
        pricing.price.observe(viewLifecycleOwner) { price ->
            getViewHolder()?.priceView?.text = if (price == null) {
                getString(R.string.valuation_price_failed)
            } else {
                getString(R.string.valuation_price_range, price.currency, price.min, price.max)
            }
        }
        pricing.fetchPrice()
    }

    override fun handleViewEffect(viewEffect: ViewEffect) {
        when (viewEffect) {
            ViewEffect.Exit, ViewEffect.ExitBookingUSI -> exitFlow()
            ViewEffect.Back -> super.onBackPressed()
            ViewEffect.ShowFragmentProgressBar -> getViewHolder()?.progressView?.visibility = View.VISIBLE
            ViewEffect.HideFragmentProgressBar -> getViewHolder()?.progressView?.visibility = View.GONE
            else -> {}
        }
    }

    override fun onBackPressed() = PricePredictionSuccessFragmentVhAction2(this).invoke()

    fun trackEvent(eventName: String, map: Map<String, Any>? = null) {
        getViewModel().processEvent(ViewEvent.TrackEvent(eventName, if (map == null) getDefaultTrackingParams() else getTrackingParams(map)))
    }

    fun logEvent(eventName: String) = trackEvent(eventName)

    fun exitFlow() = requireActivity().finish()

    fun openCenterSelection() = NavHostFragment.findNavController(this).navigate(R.id.center_list)

    override fun getPageSource() = getViewModel().getSource().orEmpty()
    override fun getFlowType2() = getViewModel().getFlowType().orEmpty()
    override fun getLeadId2() = getViewModel().leadId
    override fun getTrackingId() = getLeadId2()
    override fun getEntryPoint() = ""
    override fun getScreenName() = "valuation_complete"
    override fun getCarAttributes(): Map<String, CarAttributeValue> = getViewModel().carFields.orEmpty()

    inner class PricePredictionSuccessFragmentVH(view: View) : PopUpCallbacks {
        val priceView: TextView = view.findViewById(R.id.tv_price)
        val progressView: View = view.findViewById(R.id.progressView)

        init {
            view.findViewById<View>(R.id.iv_back).setOnClickListener { PricePredictionSuccessFragmentVhAction2(this@PricePredictionSuccessFragment).invoke() }
            view.findViewById<View>(R.id.iv_cross).setOnClickListener { PricePredictionSuccessFragmentVhAction1(this@PricePredictionSuccessFragment, this).invoke() }
            view.findViewById<View>(R.id.btn_book_inspection).setOnClickListener { PricePredictionSuccessFragmentVhAction4(this@PricePredictionSuccessFragment).invoke() }
        }

        override fun getPopupDetails(): PopUp = getViewModel().getCustomDialog(
            "DROP_VALUATION_SUCCESS",
            getString(R.string.exit_dialog_title),
            getString(R.string.exit_dialog_description),
            getString(R.string.exit_dialog_positive_button_text),
            getString(R.string.exit_dialog_negative_button_text)
        )

        override fun showCrossDialog(title: String, message: String, positiveAction: MyAdsAction, negativeAction: MyAdsAction, showOldPopUp: Boolean) {
            androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveAction.title) { _, _ -> onDialogCtaClicked(positiveAction) }
                .setNegativeButton(negativeAction.title) { _, _ -> onDialogCtaClicked(negativeAction) }
                .show()
        }

        override fun onDialogCtaClicked(action: MyAdsAction) {
            trackEvent("sell_instantly_popup_tap_cta", mapOf("field_name" to "sell_in_one_visit", "chosen_option" to action.title))
            if (action.type == "NEGATIVE") getViewModel().processEvent(ViewEvent.Exit)
        }
    }
}
