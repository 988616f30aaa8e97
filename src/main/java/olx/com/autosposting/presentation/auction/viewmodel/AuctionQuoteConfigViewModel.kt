/*
 * Fetches the auction quote configuration in viewModelScope and publishes it as InFlight, then as
 * Fetched with the data or as Error with none.
 */
package olx.com.autosposting.presentation.auction.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import olx.com.autosposting.domain.usecase.valuation.CarAttributeUseCase
import olx.com.autosposting.presentation.auction.viewmodel.intents.AuctionQuoteViewIntent.AuctionQuoteConfigDataViewIntent.ViewEvent
import olx.com.autosposting.presentation.auction.viewmodel.intents.AuctionQuoteViewIntent.AuctionQuoteConfigDataViewIntent.ViewState
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus

/** The quote screen's sections, as the service configures them. */
class AuctionQuoteConfigViewModel(
    private val carAttributeUseCase: CarAttributeUseCase = CarAttributeUseCase()
) : BaseViewModel<ViewState, Unit, ViewEvent>() {

    /**
     * The event's kind is not checked, so any event starts a fetch. Events sent together each
     * launch their own fetch, and the last one to finish sets the state.
     */
    override fun processEvent(event: ViewEvent) {
        // Set before the launch, so loading shows at once.
        setViewState(ViewState(FetchStatus.InFlight, null))
        viewModelScope.launch {
            runCatching { carAttributeUseCase.getAuctionQuoteConfig() }
                .onSuccess { setViewState(ViewState(FetchStatus.Fetched, it)) }
                .onFailure { setViewState(ViewState(FetchStatus.Error(getErrorType(it)), null)) }
        }
    }
}
