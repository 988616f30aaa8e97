/*
 * Backs the auction quote screen by reading the booking draft on each access and turning each
 * ViewEvent into a view effect, a tracking call or a lead update. Back and Exit map straight to
 * effects, and TrackEvent goes to TrackingService2. The other three events call updateLead, which
 * runs UpdateLeadUseCase in viewModelScope. For events that carry an effect, it shows a progress
 * effect before the call and a hide effect after it. callbackRequested is a flag the screen sets
 * and reads; nothing in this class changes it.
 */
package olx.com.autosposting.presentation.valuation.viewmodel

import androidx.lifecycle.viewModelScope
import bookingdraft.BookingDraftUseCase
import kotlinx.coroutines.launch
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.common.PopUp
import olx.com.autosposting.domain.usecase.valuation.UpdateLeadUseCase
import olx.com.autosposting.presentation.auction.viewmodel.intents.AuctionQuoteViewIntent.ViewEffect
import olx.com.autosposting.presentation.auction.viewmodel.intents.AuctionQuoteViewIntent.ViewEvent
import olx.com.autosposting.presentation.auction.viewmodel.intents.AuctionQuoteViewIntent.ViewState
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import tracking.TrackingService2
import v30.CustomDialogUseCase

/** The auction quote screen: the draft's car and lead, its exit pop-up, the tracking, and where its events lead; each event updates the lead first. */
class AuctionQuoteViewModel(
    private val bookingDraftUseCase: BookingDraftUseCase = BookingDraftUseCase(),
    private val customDialogUseCase: CustomDialogUseCase = CustomDialogUseCase(),
    private val trackingService: TrackingService2 = TrackingService2(),
    private val updateLeadUseCase: UpdateLeadUseCase = UpdateLeadUseCase()
) : BaseViewModel<ViewState, ViewEffect, ViewEvent>() {

    private var callbackRequested = false
    /**
     * A getter, so each access reads the draft again and sees changes made to it elsewhere.
     */
    private val draft get() = bookingDraftUseCase.getDraft()

    fun isCallbackRequested() = callbackRequested
    fun setCallbackRequested(requested: Boolean) { callbackRequested = requested }
    /**
     * The accessors below turn missing draft values into empty strings or an empty map.
     */
    fun getPhoneNumber(): String? = draft.leadMobileNumber
    fun getCarAttributes(): Map<String, CarAttributeValue> = draft.carInfo?.fields.orEmpty()
    fun getFlowType(): String = draft.flowType.orEmpty()
    fun getLeadId(): String = draft.leadId.orEmpty()
    fun getTrackingId(): String = getLeadId()
    fun getSourceTag(): String = draft.source.orEmpty()

    fun buildPopUp(name: String, title: String, desc: String, positive: String, negative: String): PopUp =
        customDialogUseCase.buildPopUp(name, title, desc, positive, negative)

    override fun processEvent(event: ViewEvent) {
        when (event) {
            ViewEvent.Back -> setViewEffect(ViewEffect.Back)
            ViewEvent.Exit -> setViewEffect(ViewEffect.Exit)
            is ViewEvent.TrackEvent -> trackingService.trackAutoPostingEvent(event.eventName, event.params)
            is ViewEvent.RequestCallBack -> updateLead(event.source, ViewEffect.UpdatedCallBackView, callbackNumber = getPhoneNumber().orEmpty())
            is ViewEvent.StartAuction -> updateLead(event.source, ViewEffect.NavigateToNextScreen)
            is ViewEvent.UpdateLead -> updateLead(event.source, null, event.minPrice, event.maxPrice)
        }
    }

    /** Sends the lead with the progress bar shown; the effect follows only on success. */
    private fun updateLead(source: String, effect: ViewEffect?, minPrice: Double? = null, maxPrice: Double? = null, callbackNumber: String = "") {
        // The progress bar shows only for events that have an effect to wait for.
        if (effect != null) setViewEffect(ViewEffect.ShowFragmentProgressBar)
        viewModelScope.launch {
            runCatching {
                // The phone number and lead id are read when the coroutine runs, while
                // callbackNumber was fixed when the event arrived.
                updateLeadUseCase.execute(getPhoneNumber().orEmpty(), getLeadId(), callbackNumber, source, minPrice, maxPrice)
            }
                .onSuccess {
                    if (effect != null) {
                        // Hide is sent before the effect, so the screen clears the progress bar
                        // before it acts on the effect.
                        setViewEffect(ViewEffect.HideFragmentProgressBar)
                        setViewEffect(effect)
                    }
                }
                .onFailure { if (effect != null) setViewEffect(ViewEffect.HideFragmentProgressBar) }
        }
    }
}
