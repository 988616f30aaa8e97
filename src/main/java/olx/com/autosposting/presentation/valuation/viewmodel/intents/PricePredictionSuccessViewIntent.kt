/*
 * Defines the valuation result screen's contract as three kinds of value. The state wraps one
 * PricePredictionViewState. Effects are things the view model tells the screen to do once:
 * navigate, show a dialog, loader or widget, toggle the progress bar, or leave. Events are what
 * the screen sends in: clicks, tracking, loader fetches, lead updates and retries. Because effects
 * and events are sealed, a when expression over them can cover every case without an else branch,
 * and a new case makes such a when fail to compile until it is handled.
 */
package olx.com.autosposting.presentation.valuation.viewmodel.intents

import dialogs.PopUpCallbacks
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.common.LoaderPage
import olx.com.autosposting.domain.data.valuation.entities.apiresponse.LoaderParams
import olx.com.autosposting.presentation.valuation.viewmodel.valueobjects.PricePredictionViewState

/** The valuation's result page: its state, effects and events. */
interface PricePredictionSuccessViewIntent {

    data class ViewState(val pricePredictionViewState: PricePredictionViewState)

    sealed class ViewEffect {
        object UserLocationAvailable : ViewEffect()
        object ShowHomeInspectionWidget : ViewEffect()
        object NavigateToSIAdPosting : ViewEffect()
        object NavigateToAutoAdPosting : ViewEffect()
        object ShowAdPostingDialog : ViewEffect()
        object Exit : ViewEffect()
        object Back : ViewEffect()
        object ExitBookingUSI : ViewEffect()
        object ShowSellLaterConfirmationDialog : ViewEffect()
        /**
         * Carries a map of CarAttributeValue by string key into the sell-later flow.
         */
        data class NavigateToSellLaterFlow(val fields: Map<String, CarAttributeValue>) : ViewEffect()
        /**
         * The page is nullable, so a loader can be requested without a page.
         */
        data class ShowLoader(val loaderPage: LoaderPage?) : ViewEffect()
        object ShowFragmentProgressBar : ViewEffect()
        object HideFragmentProgressBar : ViewEffect()
        object UpdatedCallBackView : ViewEffect()
    }

    sealed class ViewEvent {
        object Init : ViewEvent()
        object OnPostAdClicked : ViewEvent()
        data class CarConditionSelected(val carCondition: String?) : ViewEvent()
        data class TrackEvent(val name: String, val params: Map<String, Any>) : ViewEvent()
        object Exit : ViewEvent()
        object Back : ViewEvent()
        data class FetchLoaderDetails(val loaderParams: LoaderParams) : ViewEvent()
        object UpdateLead : ViewEvent()
        object OnRetry : ViewEvent()
        object RequestCallBack : ViewEvent()
        object ExitBookingUSI : ViewEvent()
        object OnProceedToSellLaterFlow : ViewEvent()
        object OnEnterSellLaterFlowConfirmed : ViewEvent()
        /**
         * Data class equality includes the listener, so two such events with different
         * PopUpCallbacks are unequal.
         */
        data class ShowCrossDialog(val dialogType: String, val listener: PopUpCallbacks) : ViewEvent()
    }
}
