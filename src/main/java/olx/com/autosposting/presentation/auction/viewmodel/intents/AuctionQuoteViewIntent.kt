/*
 * Groups the quote screen's types. The screen itself has no state, only effects and events, while
 * its price and its configuration each have their own fetch state and a single event.
 */
package olx.com.autosposting.presentation.auction.viewmodel.intents

import olx.com.autosposting.domain.data.auction.entities.AuctionQuoteConfig
import olx.com.autosposting.domain.data.valuation.entities.apiresponse.SIPricePredictionResponseEntity
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus

/** The auction quote screen's states, effects and events, with those of its price and its configuration. */
interface AuctionQuoteViewIntent {

    /**
     * A single object: the screen keeps no state of its own.
     */
    object ViewState

    sealed class ViewEffect {
        object Exit : ViewEffect()
        object NavigateToNextScreen : ViewEffect()
        object UpdatedCallBackView : ViewEffect()
        object Back : ViewEffect()
        object ShowFragmentProgressBar : ViewEffect()
        object HideFragmentProgressBar : ViewEffect()
    }

    sealed class ViewEvent {
        object Back : ViewEvent()
        object Exit : ViewEvent()
        data class TrackEvent(val eventName: String, val params: Map<String, Any>) : ViewEvent()
        data class RequestCallBack(val source: String) : ViewEvent()
        data class StartAuction(val source: String) : ViewEvent()
        /**
         * The prices may be null, as when OnPriceShown reports no prediction.
         */
        data class UpdateLead(val source: String, val minPrice: Double?, val maxPrice: Double?) : ViewEvent()
    }

    interface AuctionQuotePricingViewIntent {
        /**
         * data is null while loading; after a failure it holds a response whose predictions are
         * null.
         */
        data class ViewState(val fetchStatus: FetchStatus, val data: SIPricePredictionResponseEntity?)

        sealed class ViewEvent {
            object PostVehicleDataAndPredictPrice : ViewEvent()
        }
    }

    interface AuctionQuoteConfigDataViewIntent {
        /**
         * data is set only with Fetched; loading and errors carry null.
         */
        data class ViewState(val fetchStatus: FetchStatus, val data: AuctionQuoteConfig?)

        sealed class ViewEvent {
            object FetchAuctionQuoteConfig : ViewEvent()
        }
    }
}
