/*
 * Drives the confirmation page shown after inspection consent. It keeps the inspection id and ad
 * id that the screen sets, derives the flow type, lead and car attributes for tracking from the
 * booking draft, and turns the screen's events into its single state or into navigation effects.
 * processEvent is overridden without calling super, so BaseViewModel's handleViewEvent chain is
 * never reached for this screen.
 */
package olx.com.autosposting.presentation.inspection.viewmodel

import bookingdraft.BookingDraftUseCase
import navigation.AutoPostingNavigator
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import olx.com.autosposting.presentation.inspection.viewmodel.intents.UserConsentScreenIntent.ConfirmationScreenIntent.ViewEffect
import olx.com.autosposting.presentation.inspection.viewmodel.intents.UserConsentScreenIntent.ConfirmationScreenIntent.ViewEvent
import olx.com.autosposting.presentation.inspection.viewmodel.intents.UserConsentScreenIntent.ConfirmationScreenIntent.ViewState
import olx.com.autosposting.presentation.navigation.AutoPostingNavigation
import tracking.TrackingService

/** The consent's confirmation: the inspection and the ad its details went to; home, the ad, or back. */
class UserConsentConfirmationViewModel(
    private val bookingDraftUseCase: BookingDraftUseCase = BookingDraftUseCase(),
    private val navigation: AutoPostingNavigation = AutoPostingNavigator(),
    private val trackingService: TrackingService = TrackingService()
) : BaseViewModel<ViewState, ViewEffect, ViewEvent>() {

    /**
     * Both ids start unset until the screen's setters run; a null or empty adId makes getFlowType
     * report the new-ad flow.
     */
    private var inspectionId = ""
    private var adId: String? = null

    fun setInspectionId(inspectionId: String) { this.inspectionId = inspectionId }
    fun setAdId(adId: String?) { this.adId = adId }
    fun getInspectionId() = inspectionId
    fun getAdId() = adId
    fun getInspectionIdValue() = inspectionId
    fun getAdIdValue() = adId.orEmpty()
    /**
     * Reads the booking draft on each call; a draft with no car info gives an empty map.
     */
    fun getAttributes(): Map<String, CarAttributeValue> = bookingDraftUseCase.getDraft().carInfo?.fields.orEmpty()
    /**
     * A null adId, or an empty one, gives "inspection_details_to_new_ad"; any other id gives
     * "inspection_details_to_existing_ad".
     */
    fun getFlowType() = if (adId.isNullOrEmpty()) "inspection_details_to_new_ad" else "inspection_details_to_existing_ad"
    fun getLeadId() = bookingDraftUseCase.getDraft().leadId.orEmpty()
    fun getNavigation() = navigation

    override fun processEvent(event: ViewEvent) {
        when (event) {
            ViewEvent.Init -> setViewState(ViewState)
            ViewEvent.HomeClicked -> {
                // Both effects are set in turn, so an observer that is active sees NavigateToHome
                // before FinishActivity.
                setViewEffect(ViewEffect.NavigateToHome)
                setViewEffect(ViewEffect.FinishActivity)
            }
            ViewEvent.BackClicked -> setViewEffect(ViewEffect.FinishActivity)
            is ViewEvent.ViewAdClicked -> event.adId?.let { setViewEffect(ViewEffect.NavigateToAdDetail(it)) }
            is ViewEvent.TrackEvent -> trackingService.trackAutoPostingEvent(event.eventName, event.params)
        }
    }
}
