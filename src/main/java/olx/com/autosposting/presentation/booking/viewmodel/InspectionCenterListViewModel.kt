/*
 * Drives the inspection centre list from the booking draft. Each getter reads the draft again
 * through bookingDraftUseCase, so nothing is cached here. The screen sends ViewEvents through
 * dispatch. processEvent writes changes into the draft with saveDraft and then emits a ViewEffect,
 * so the next screen or the nearest-centre fetch reads the updated draft. The location and map
 * getters fall back from the picked city, to the current-location city, to the stored inspection
 * point or location.
 */
package olx.com.autosposting.presentation.booking.viewmodel

import bookingdraft.BookingDraftUseCase
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.booking.entities.InspectionType
import olx.com.autosposting.domain.data.booking.entities.apiresponse.MyAdsAction
import olx.com.autosposting.domain.data.common.AutosPostingDraft
import olx.com.autosposting.domain.data.common.PopUp
import olx.com.autosposting.domain.data.inspection.entities.InspectionLocationDetailsEntity
import olx.com.autosposting.presentation.booking.adapter.inspectioncenter.InspectionCenterAdapterWrapper
import olx.com.autosposting.presentation.booking.viewmodel.intents.InspectionCenterListViewIntent.ViewEffect
import olx.com.autosposting.presentation.booking.viewmodel.intents.InspectionCenterListViewIntent.ViewEvent
import olx.com.autosposting.presentation.booking.viewmodel.intents.InspectionCenterListViewIntent.ViewState
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import olx.com.autosposting.presentation.navigation.AutoPostingNavigation
import navigation.AutoPostingNavigator
import olx.com.autosposting.utility.AutoPostingUtils
import tracking.TrackingService2

/** The inspection centre list over the booking draft: its place, the centre picked, and what the screen tracks. */
class InspectionCenterListViewModel(
    private val bookingDraftUseCase: BookingDraftUseCase = BookingDraftUseCase(),
    private val trackingService: TrackingService2 = TrackingService2()
) : BaseViewModel<ViewState, ViewEffect, ViewEvent>() {

    /**
     * The params getter builds this from the draft's source and passes inspectionType as null.
     */
    class Params(val source: String?, val inspectionType: InspectionType?)

    var navigation: AutoPostingNavigation = AutoPostingNavigator()

    /**
     * Calls getDraft on every read, and the getters below build on it.
     */
    private val draft get() = bookingDraftUseCase.getDraft()
    private val city get() = draft.selectedLocation?.cmcCity

    val params get() = Params(draft.source, null)
    val sourceDetails: String? = null
    val sourceId: String get() = draft.source.orEmpty()
    val carAttributes: Map<String, CarAttributeValue> get() = draft.carInfo?.fields.orEmpty()
    val flowType: String get() = draft.flowType.orEmpty()
    val leadId: String get() = draft.leadId.orEmpty()
    val categoryId: String? get() = draft.categoryId
    val adIndexId: String? get() = draft.adIndexId
    val categoryName: String? = null
    val regionId: String? = null
    val ctaText: String? = null
    val cityId: String? get() = city?.id
    /**
     * The first non-null wins: the picked city's name, then the current-location city's, then the
     * stored inspection location's name. It is null when none of them is set.
     */
    val locationName: String? get() = city?.displayName ?: draft.selectedLocation?.currentLocationCity?.displayName ?: draft.inspectionLocation?.name
    val mapLocation: String? get() = locationName
    val mapLatitude: Double get() = city?.lat ?: draft.inspectionLocationDetails?.lat?.toDouble() ?: 0.0
    /**
     * Uses the same fallback as mapLatitude, applied to longitude.
     */
    val mapLongitude: Double get() = city?.lon ?: draft.inspectionLocationDetails?.lon?.toDouble() ?: 0.0

    fun dispatch(event: ViewEvent) = processEvent(event)

    fun trackScreen(name: String) = AutoPostingUtils.setScreen(flowType, name)

    fun isSellLater() = flowType == "sell_later"

    /** The draft's centre stands out in the list. */
    fun getAdapterDataSource() = InspectionCenterAdapterWrapper.DataSource { it.id == draft.bookingCenter?.id }

    /**
     * The two actions carry the types POSITIVE and NEGATIVE, the same types ShowCrossDialog picks
     * out in processEvent.
     */
    fun getPopUp(name: String, title: String, desc: String, positive: String, negative: String) =
        PopUp(title, desc, listOf(MyAdsAction(positive, "POSITIVE"), MyAdsAction(negative, "NEGATIVE")), true)

    override fun processEvent(event: ViewEvent) {
        // TrackEvent removes null parameter values before tracking, so the !! that narrows the map
        // to non-null values never meets a null.
        when (event) {
            is ViewEvent.TrackEvent -> trackingService.trackAutoPostingEvent(event.eventName, event.param.filterValues { it != null }.mapValues { it.value!! })
            is ViewEvent.OnUserLocationFetched -> {
                // Clearing selectedLocation matters: the nearest-centre fetch prefers the picked
                // city, then the current-location city, and only then this point, so a stale
                // selection would win. The point's id is left empty and the coordinates are stored
                // as strings.
                saveDraft { selectedLocation = null; inspectionLocationDetails = InspectionLocationDetailsEntity("", event.lat.toString(), event.lon.toString()) }
                // Emitted after the save, so the fetch it triggers reads the new point.
                setViewEffect(ViewEffect.FetchNearestCenters)
            }
            ViewEvent.OnEnterSellLaterFlowConfirmed -> setViewEffect(ViewEffect.NavigateToSellLaterFlow(carAttributes))
            is ViewEvent.ShowCrossDialog -> event.callbacks.getPopupDetails().run {
                // single throws unless the pop-up holds exactly one action of each type.
                event.callbacks.showCrossDialog(title, desc, actions.single { it.type == "POSITIVE" }, actions.single { it.type == "NEGATIVE" }, showOldPopUp)
            }
            ViewEvent.PostAdOnline -> setViewEffect(ViewEffect.ShowSellLaterConfirmationDialog)
            is ViewEvent.InspectionCenterClicked -> {
                // Saved before navigating, so the detail screen and getAdapterDataSource's
                // highlight, which compares ids, both see the new centre.
                saveDraft { bookingCenter = event.centre }
                setViewEffect(ViewEffect.NavigateToCenterDetail)
            }
        }
    }

    /**
     * Reads the current draft, changes it in place with the given block and saves it back. Each
     * call does its own read and write.
     */
    private fun saveDraft(change: AutosPostingDraft.() -> Unit) =
        bookingDraftUseCase.saveDraft(draft.apply(change))
}
