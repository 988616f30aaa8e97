package olx.com.autosposting.presentation.valuation.viewmodel

import bookingdraft.BookingDraftUseCase
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.common.PopUp
import olx.com.autosposting.presentation.auction.viewmodel.intents.AuctionQuoteViewIntent.ViewEffect
import olx.com.autosposting.presentation.auction.viewmodel.intents.AuctionQuoteViewIntent.ViewEvent
import olx.com.autosposting.presentation.auction.viewmodel.intents.AuctionQuoteViewIntent.ViewState
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import tracking.TrackingService2
import v30.CustomDialogUseCase

/** The auction quote screen: the draft's car and lead, its exit pop-up, the tracking, and where its events lead. */
class AuctionQuoteViewModel(
    private val bookingDraftUseCase: BookingDraftUseCase = BookingDraftUseCase(),
    private val customDialogUseCase: CustomDialogUseCase = CustomDialogUseCase(),
    private val trackingService: TrackingService2 = TrackingService2()
) : BaseViewModel<ViewState, ViewEffect, ViewEvent>() {

    private var callbackRequested = false
    private val draft get() = bookingDraftUseCase.getDraft()

    fun isCallbackRequested() = callbackRequested
    fun setCallbackRequested(requested: Boolean) { callbackRequested = requested }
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
            is ViewEvent.RequestCallBack -> setViewEffect(ViewEffect.UpdatedCallBackView)
            is ViewEvent.StartAuction -> setViewEffect(ViewEffect.NavigateToNextScreen)
            is ViewEvent.UpdateLead -> {}
        }
    }
}
