/*
 * Any event starts one price fetch. The draft's car fields are reduced to their value keys, the
 * state goes to InFlight, and the valuation call runs in viewModelScope. A success is wrapped as a
 * one-element prediction list. A failure keeps a response whose predictions are null, which the
 * quote list shows as a failed price.
 */
package olx.com.autosposting.presentation.auction.viewmodel

import androidx.lifecycle.viewModelScope
import bookingdraft.BookingDraftUseCase
import kotlinx.coroutines.launch
import olx.com.autosposting.domain.data.valuation.entities.apiresponse.SIPricePredictionResponseEntity
import olx.com.autosposting.domain.usecase.valuation.CarAttributeUseCase
import olx.com.autosposting.presentation.auction.viewmodel.intents.AuctionQuoteViewIntent.AuctionQuotePricingViewIntent.ViewEvent
import olx.com.autosposting.presentation.auction.viewmodel.intents.AuctionQuoteViewIntent.AuctionQuotePricingViewIntent.ViewState
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus

/** The quote's price: the valuation service's price range for the draft's car (no prediction once it failed). */
class AuctionPricePredictionViewModel(
    private val carAttributeUseCase: CarAttributeUseCase = CarAttributeUseCase(),
    private val bookingDraftUseCase: BookingDraftUseCase = BookingDraftUseCase()
) : BaseViewModel<ViewState, Unit, ViewEvent>() {

    override fun processEvent(event: ViewEvent) {
        // Read before the launch; a draft without car info sends an empty map.
        val car = bookingDraftUseCase.getDraft().carInfo?.fields.orEmpty().mapValues { it.value.valueKey }
        // Set synchronously, so loading shows before the call starts.
        setViewState(ViewState(FetchStatus.InFlight, null))
        viewModelScope.launch {
            runCatching { carAttributeUseCase.getPrice(car) }
                .onSuccess { setViewState(ViewState(FetchStatus.Fetched, SIPricePredictionResponseEntity(listOf(it)))) }
                .onFailure { setViewState(ViewState(FetchStatus.Error(getErrorType(it)), SIPricePredictionResponseEntity(null))) }
        }
    }
}
