/*
 * Drives the car price-prediction result screen. It turns ViewEvents from the UI into view states
 * and one-shot view effects, and it reads and writes a booking draft held by bookingDraftUseCase.
 * On Init it creates a lead unless the flow is self-inspection. It then either checks for or
 * fetches the user's location, or loads the city list to work out which inspection types the
 * selected city offers. Almost every getter rereads the draft on each call, and every write reads
 * the draft, changes one field and saves it back. Many queries wrap abTestService flags, combined
 * with draft fields, to choose which widgets the screen shows.
 */
package olx.com.autosposting.presentation.valuation.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import f40.BaseFragment
import f40.ComparisonWidgetType
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import n30.UserSessionRepository
import olx.com.autosposting.domain.AsyncResult
import olx.com.autosposting.domain.data.booking.entities.CMCCity
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.booking.entities.InspectionType
import olx.com.autosposting.domain.data.booking.entities.apiresponse.UserBookingLocation
import olx.com.autosposting.domain.data.common.PopUp
import olx.com.autosposting.domain.data.inspection.entities.O2OBundle
import olx.com.autosposting.domain.data.valuation.entities.apiresponse.LoaderParams
import olx.com.autosposting.domain.data.valuation.entities.apiresponse.Make
import olx.com.autosposting.domain.data.valuation.entities.apiresponse.Model
import olx.com.autosposting.domain.usecase.booking.location.CityListUseCase
import olx.com.autosposting.domain.usecase.booking.location.CurrentUserLocationUseCase
import olx.com.autosposting.domain.usecase.valuation.CarInfoUseCase
import olx.com.autosposting.domain.usecase.valuation.CreateLeadUseCase
import olx.com.autosposting.domain.usecase.valuation.LoaderUseCase
import olx.com.autosposting.domain.usecase.valuation.UpdateLeadUseCase
import olx.com.autosposting.presentation.booking.viewmodel.CoroutineScopeProvider
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import olx.com.autosposting.presentation.navigation.AutoPostingNavigation
import olx.com.autosposting.presentation.valuation.viewmodel.intents.PricePredictionSuccessViewIntent.ViewEffect
import olx.com.autosposting.presentation.valuation.viewmodel.intents.PricePredictionSuccessViewIntent.ViewEvent
import olx.com.autosposting.presentation.valuation.viewmodel.intents.PricePredictionSuccessViewIntent.ViewState
import olx.com.autosposting.presentation.valuation.viewmodel.valueobjects.PricePredictionViewState
import r30.AbTestService
import r30.LocaleService
import r30.PhoneNumberService
import r30.TrackingService
import v30.BookingDraftUseCase
import v30.CustomDialogUseCase
import v30.GetAutoBookingConfigUseCase
import w30.NotifyAdPostUseCase

/**
 * dialogUtils is used only to show the dialog named by a ShowCrossDialog event; every other
 * dependency is a use case or service called from the methods below.
 */
class PricePredictionSuccessViewModel(
    private val trackingService: TrackingService,
    private val carInfoUseCase: CarInfoUseCase,
    private val bookingDraftUseCase: BookingDraftUseCase,
    private val abTestService: AbTestService,
    private val cityListUseCase: CityListUseCase,
    val createLeadUseCase: CreateLeadUseCase,
    val updateLeadUseCase: UpdateLeadUseCase,
    private val userSessionRepository: UserSessionRepository,
    private val getCustomDialogUseCase: CustomDialogUseCase,
    private val dialogUtils: BaseFragment,
    private val phoneNumberService: PhoneNumberService,
    val autoPostingNavigation: AutoPostingNavigation,
    private val currentUserLocationUseCase: CurrentUserLocationUseCase,
    private val coroutineScopeProvider: CoroutineScopeProvider,
    private val loaderUseCase: LoaderUseCase,
    private val localeService: LocaleService,
    val notifyAdPostUseCase: NotifyAdPostUseCase,
    private val getAutoBookingConfigUseCase: GetAutoBookingConfigUseCase
) : BaseViewModel<ViewState, ViewEffect, ViewEvent>() {

    var isEligible: Boolean = false
    /**
     * Set to false each time requestCallback runs; no other shown code writes it.
     */
    var isCallbackPending: Boolean = false
    /**
     * Set to true only by setUpdatePending; nothing shown resets it.
     */
    var isUpdatePending: Boolean = false
    var isResultShown: Boolean = false
    /**
     * Sent as callbackNumber by both updateLead and requestCallback, so it must be assigned before
     * either runs.
     */
    var leadNumber: String = ""

    init {
        // The screen starts Idle; the Init event later replaces this with the Init state.
        setViewState(ViewState(PricePredictionViewState.Idle))
    }

    /**
     * Sends the formatted phone number, the draft's lead id and leadNumber. If createLead has not
     * yet stored an id, leadId is the empty string. runCatching keeps any exception inside the
     * coroutine, and neither outcome changes state.
     */
    private fun updateLead() {
        viewModelScope.launch {
            runCatching {
                updateLeadUseCase.execute(
                    formattedPhoneNumber(),
                    leadId = leadId,
                    callbackNumber = leadNumber
                )
            }
                .onSuccess {
                }
                .onFailure {
                }
        }
    }

    /**
     * The session phone number is formatted with the country code from phoneNumberService. The
     * result is used for lead calls and is stored on the draft by saveLeadId.
     */
    private fun formattedPhoneNumber() =
        userSessionRepository.formatPhoneNumber(phoneNumberService.getCountryCode())

    private fun isSiAdPosting() = bookingDraftUseCase.getDraft().siAdPosting

    /**
     * Fire-and-forget: the caller goes on to emit its effect without waiting for this coroutine,
     * and its outcome emits nothing.
     */
    private fun notifyAdPosting(o2OBundle: O2OBundle) {
        viewModelScope.launch {
            runCatching {
                notifyAdPostUseCase.notifyAdPost(o2OBundle)
            }
                .onSuccess {
                }
                .onFailure {
                }
        }
    }

    /**
     * On success the new lead id is written to the draft, which is where the leadId property reads
     * it. On failure the draft keeps whatever leadId it had.
     */
    private fun createLead() {
        viewModelScope.launch {
            runCatching {
                createLeadUseCase.execute(
                    formattedPhoneNumber(),
                    isNewLead = true
                )
            }
                .onSuccess {
                    saveLeadId(it.lead.id)
                }
                .onFailure {
                }
        }
    }

    /**
     * The draft is reread here instead of being captured earlier, so fields saved by other calls
     * since createLead started are not overwritten.
     */
    private fun saveLeadId(leadId: String) {
        val bookingDraft = bookingDraftUseCase.getDraft()
        bookingDraft.leadId = leadId
        bookingDraft.leadMobileNumber = formattedPhoneNumber()
        bookingDraftUseCase.saveDraft(bookingDraft)
    }

    fun getAdIndexId() = bookingDraftUseCase.getDraft().adIndexId

    /**
     * Finds the city whose id equals the draft's selected city id. It looks for the
     * "INSPECTIONHOME" and "INSPECTION" entries in that city's inspectionType list and resolves
     * the draft's inspection type from them. If no city matches, or the result is an Error, the
     * draft's inspection type stays unchanged.
     */
    private fun handleInspectionCityResult(result: AsyncResult<List<CMCCity>>) {
        when (result) {
            is AsyncResult.Success -> {
                val selectedCityId = bookingDraftUseCase.getDraft().selectedLocation?.cmcCity?.id
                for (cmcCity in result.data!!) {
                    if (selectedCityId == cmcCity.id) {
                        val homeInspection =
                            cmcCity.inspectionType.firstOrNull { it == "INSPECTIONHOME" }
                        val centerInspection =
                            cmcCity.inspectionType.firstOrNull { it == "INSPECTION" }
                        resolveInspectionType(homeInspection, centerInspection)
                        // Returning here stops the loop at the first matching city, so a duplicate
                        // id later in the list is ignored.
                        return
                    }
                }
            }

            is AsyncResult.Error -> {}
        }
    }

    private fun isDescriptionRequiredInPosting() =
        bookingDraftUseCase.getDraft().isDescriptionRequiredInPosting

    private fun isLocationFeatureEnabled() = abTestService.isLocationFeatureEnabled()

    /**
     * With location in this flow: a stored booking location emits UserLocationAvailable straight
     * away, otherwise one is fetched. Without it, the inspection type comes from the city list
     * instead.
     */
    private fun checkUserLocation() {
        if (isLocationAvailableForFlow()) {
            if (isUserLocationAvailable()) {
                setViewEffect(ViewEffect.UserLocationAvailable)
            } else {
                fetchUserLocation()
            }
        } else {
            fetchInspectionTypeFromCityList()
        }
    }

    /**
     * An exception from getCities is wrapped as AsyncResult.Error so that both outcomes go through
     * one handler, which ignores errors.
     */
    private fun fetchInspectionTypeFromCityList() {
        viewModelScope.launch {
            runCatching { cityListUseCase.getCities() }.fold(
                onSuccess = { handleInspectionCityResult(it) },
                onFailure = { throwable ->
                    handleInspectionCityResult(
                        AsyncResult.Error(null, throwable)
                    )
                }
            )
        }
    }

    /**
     * The subscription is started from the background scope, and its Disposable is handed to
     * addDisposable from BaseViewModel.
     */
    private fun fetchUserLocation() {
        coroutineScopeProvider.backgroundThreadScope.launch {
            addDisposable(fetchUserLocationDisposable())
        }
    }

    /**
     * Only a Success with non-null data saves the location and emits UserLocationAvailable, and
     * both steps run on viewModelScope. A null payload or an Error emits nothing.
     */
    private suspend fun fetchUserLocationDisposable(): Disposable =
        currentUserLocationUseCase.getLocation()
            .subscribe { result ->
                when (result) {
                    is AsyncResult.Success -> {
                        viewModelScope.launch {
                            result.data?.let {
                                saveUserBookingLocation(it)
                                setViewEffect(ViewEffect.UserLocationAvailable)
                            }
                        }
                    }
                    is AsyncResult.Error -> {
                        viewModelScope.launch {
                        }
                    }
                }
            }

    /**
     * A fresh UserBookingLocation is built with only lat, lng, name and address copied from the
     * fetched one.
     */
    private fun saveUserBookingLocation(userBookingLocation: UserBookingLocation) {
        val bookingDraft = bookingDraftUseCase.getDraft()
        bookingDraft.userBookingLocation = UserBookingLocation(
            lat = userBookingLocation.lat,
            lng = userBookingLocation.lng,
            name = userBookingLocation.name,
            address = userBookingLocation.address
        )
        bookingDraftUseCase.saveDraft(bookingDraft)
    }

    /**
     * The branches are tried in order, so the store-inspection flag wins over the city data: when
     * it is off, STORE is saved whatever the city offers. Example: home "INSPECTIONHOME" with
     * center null gives HOME. Both present also emits ShowHomeInspectionWidget and saves
     * HOME_WITH_STORE. Neither present saves null.
     */
    private fun resolveInspectionType(cmcHomeInspection: String?, cmcCenterInspection: String?) {
        when {
            !isStoreInspectionEnabled() -> {
                saveInspectionType(InspectionType.STORE)
            }

            cmcHomeInspection != null && cmcCenterInspection != null -> {
                setViewEffect(ViewEffect.ShowHomeInspectionWidget)
                saveInspectionType(InspectionType.HOME_WITH_STORE)
            }

            cmcHomeInspection != null && cmcCenterInspection == null -> {
                saveInspectionType(InspectionType.HOME)
            }

            cmcHomeInspection == null && cmcCenterInspection != null -> {
                saveInspectionType(InspectionType.STORE)
            }

            else -> {
                saveInspectionType(null)
            }
        }
    }

    /**
     * Sets the draft's bookingCenter to null and saves the draft.
     */
    fun clearBookingCenter() {
        val bookingDraft = bookingDraftUseCase.getDraft()
        bookingDraft.bookingCenter = null
        bookingDraftUseCase.saveDraft(bookingDraft)
    }

    private fun saveInspectionType(inspectionType: InspectionType?) {
        val bookingDraft = bookingDraftUseCase.getDraft()
        bookingDraft.inspectionType = inspectionType
        bookingDraftUseCase.saveDraft(bookingDraft)
    }

    /**
     * The condition string from a CarConditionSelected event is stored as the draft's
     * selectedPrice.
     */
    private fun saveSelectedPrice(selectedPrice: String?) {
        val bookingDraft = bookingDraftUseCase.getDraft()
        bookingDraft.selectedPrice = selectedPrice
        bookingDraftUseCase.saveDraft(bookingDraft)
    }

    /**
     * Null when the draft has no selected location, no current-location city, or no latitude.
     */
    fun getSelectedLatitude(): Double? {
        val selectedLocation = bookingDraftUseCase.getDraft().selectedLocation
        return selectedLocation?.currentLocationCity?.lat?.toDouble()
    }

    fun getSelectedLongitude(): Double? {
        val selectedLocation = bookingDraftUseCase.getDraft().selectedLocation
        return selectedLocation?.currentLocationCity?.lon?.toDouble()
    }

    /**
     * Prefers the fetched user booking location and falls back to the selected city's coordinates;
     * it is null if neither is present. getBookingLongitude below follows the same order.
     */
    fun getBookingLatitude(): Double? =
        bookingDraftUseCase.getDraft().userBookingLocation?.lat ?: getSelectedLatitude()

    fun getBookingLongitude(): Double? =
        bookingDraftUseCase.getDraft().userBookingLocation?.lng ?: getSelectedLongitude()

    fun getCategoryId(): String? =
        bookingDraftUseCase.getDraft().categoryId

    fun isShowComparisonWidgetInUsi(): Boolean =
        abTestService.shouldShowComparisonWidgetInUSI()

    /**
     * True only for a non-null, non-empty adId.
     */
    fun hasAdId(): Boolean =
        !bookingDraftUseCase.getDraft().adId.isNullOrEmpty()

    fun isStoreInspectionEnabled(): Boolean =
        abTestService.isStoreInspectionEnabled()

    fun isRequestCallbackFlowEnabled(): Boolean =
        abTestService.isRequestCallbackFlowEnabled()

    fun isPriceFlowEnabled(): Boolean =
        abTestService.isStoreInspectionEnabled()

    fun isShowUseSIPricingFlowEnabled(): Boolean =
        abTestService.shouldUseSiPricingInUSI()

    fun isUseSIPricingV2FlowEnabled(): Boolean =
        abTestService.shouldUseSiPricingV2InUSI()

    fun isUsiMapScreenExperimentEnabled(): Boolean =
        abTestService.isUSIMapScreenExperimentEnabled()

    /**
     * Both the C2C/C2B comparison experiment and the bottom-sheet variant must be on;
     * isComparisonListItemEnabled below works the same way with the list-item variant.
     */
    fun isComparisonAsBottomSheetEnabled(): Boolean =
        abTestService.isC2CAndC2BComparisonExperimentEnabled() &&
                abTestService.shouldShowComparisonWidgetAsBottomSheet()

    fun isComparisonListItemEnabled(): Boolean =
        abTestService.isC2CAndC2BComparisonExperimentEnabled() &&
                abTestService.shouldShowComparisonWidgetAsListItem()

    fun isQuoteFeatureEnabled(): Boolean =
        abTestService.isQuoteFeatureEnabled()

    fun shouldShowNewQuotePageDesign() = abTestService.showNewQuotePageDesign()

    /**
     * Exact, case-sensitive match on the draft's source.
     */
    fun isMyAdsSource(): Boolean =
        bookingDraftUseCase.getDraft().source == "my_ads"

    /** Opened from my ads, the page is the journey's first: back and close leave it. */
    fun shouldExitOnBack(): Boolean = isMyAdsSource()

    fun isUserLocationAvailable(): Boolean =
        bookingDraftUseCase.getDraft().userBookingLocation != null

    /**
     * A missing lead id comes back as "", so callers never get null.
     */
    val leadId: String
        get() = when (val leadID = bookingDraftUseCase.getDraft().leadId) {
            null -> ""
            else -> leadID
        }

    fun getBookingIndexId() = bookingDraftUseCase.getDraft().bookingIndexId
    fun getSelectedPrice(): String? = bookingDraftUseCase.getDraft().selectedPrice
    fun getSource(): String? = bookingDraftUseCase.getDraft().source
    /**
     * A null or empty flowSource is false; otherwise the result is an exact match on
     * "self_inspection". The draft is read twice.
     */
    fun isSelfInspectionFlow(): Boolean {
        return if (bookingDraftUseCase.getDraft().flowSource.isNullOrEmpty()) {
            false
        } else bookingDraftUseCase.getDraft().flowSource == "self_inspection"
    }

    /**
     * False when the config or its config field is absent.
     */
    fun shouldShowStoreInspectionInUSI(): Boolean {
        return getAutoBookingConfigUseCase.execute()?.config?.shouldShowStoreInspectionInUSI ?: false
    }

    /**
     * Empty string when the draft has no booking entity.
     */
    fun getBookingEntityId() = bookingDraftUseCase.getDraft().bookingEntity?.bookingId ?: ""
    fun getFlowType() = bookingDraftUseCase.getDraft().flowType
    override fun processEvent(viewEvent: ViewEvent) {
        when (viewEvent) {
            is ViewEvent.OnPostAdClicked -> {
                // First match wins. SI ad posting navigates to SI posting, then a required
                // description navigates to auto ad posting. Only in the remaining case is the
                // ad-post notification sent and the posting dialog shown.
                val effect = when {
                    isSiAdPosting() -> ViewEffect.NavigateToSIAdPosting

                    isDescriptionRequiredInPosting() -> ViewEffect.NavigateToAutoAdPosting

                    else -> {
                        notifyAdPosting(buildO2OBundle())
                        ViewEffect.ShowAdPostingDialog
                    }
                }
                setViewEffect(effect)
            }

            is ViewEvent.Init -> {
                // The Init state is set before the lead and location work starts, and both of
                // those run asynchronously. Self-inspection flows create no lead, so leadId stays
                // as the draft already has it.
                setViewState(ViewState(PricePredictionViewState.Init))
                if (isSelfInspectionFlow().not())
                    createLead()
                checkUserLocation()
            }

            is ViewEvent.CarConditionSelected -> saveSelectedPrice(viewEvent.carCondition)
            is ViewEvent.TrackEvent -> trackingService.trackAutoPostingEvent(
                viewEvent.name,
                viewEvent.params
            )
            is ViewEvent.Exit -> setViewEffect(
                ViewEffect.Exit
            )

            is ViewEvent.FetchLoaderDetails -> viewModelScope.launch {
                // The loaded result is passed to the view as ShowLoader; a failure emits no
                // effect.
                runCatching {
                    loaderUseCase.load(viewEvent.loaderParams)
                }.onSuccess {
                    setViewEffect(ViewEffect.ShowLoader(it))
                }.onFailure {

                }
            }

            is ViewEvent.Back -> setViewEffect(
                ViewEffect.Back
            )
            is ViewEvent.UpdateLead -> updateLead()
            is ViewEvent.OnRetry -> setViewState(
                ViewState(PricePredictionViewState.Retry)
            )
            ViewEvent.RequestCallBack -> requestCallback()
            is ViewEvent.ExitBookingUSI -> setViewEffect(
                if (isSiAdPosting())
                    ViewEffect.NavigateToSIAdPosting
                else
                    ViewEffect.ExitBookingUSI
            )
            // Sell-later takes two steps: this event only asks for confirmation. The confirmed
            // event below navigates and carries the current car info fields.
            ViewEvent.OnProceedToSellLaterFlow -> setViewEffect(ViewEffect.ShowSellLaterConfirmationDialog)
            ViewEvent.OnEnterSellLaterFlowConfirmed -> setViewEffect(
                ViewEffect.NavigateToSellLaterFlow(carInfoUseCase.getCarInfo().fields)
            )

            is ViewEvent.ShowCrossDialog -> dialogUtils.show(
                viewEvent.dialogType,
                viewEvent.listener
            )
        }
    }

    /**
     * The progress bar is shown before the call and hidden on both outcomes. Only a success also
     * emits UpdatedCallBackView.
     */
    private fun requestCallback() {
        setViewEffect(ViewEffect.ShowFragmentProgressBar)
        isCallbackPending = false
        viewModelScope.launch {
            runCatching {
                updateLeadUseCase.execute(
                    formattedPhoneNumber(),
                    leadId = leadId,
                    callbackNumber = leadNumber
                )
            }
                .onSuccess {
                    setViewEffect(ViewEffect.HideFragmentProgressBar)
                    setViewEffect(ViewEffect.UpdatedCallBackView)
                }
                .onFailure {
                    setViewEffect(ViewEffect.HideFragmentProgressBar)
                }
        }
    }

    /**
     * The defaults are passed through unchanged to the dialog use case, which returns the PopUp.
     */
    fun getCustomDialog(
        dialogType: String,
        defaultTitle: String,
        defaultDescription: String,
        defaultPositiveCtaText: String,
        defaultNegativeCtaText: String
    ): PopUp {
        return getCustomDialogUseCase.getDialog(
            dialogType = dialogType,
            defaultTitle = defaultTitle,
            defaultDescription = defaultDescription,
            defaultPositiveCtaText = defaultPositiveCtaText,
            defaultNegativeCtaText = defaultNegativeCtaText
        )
    }

    /**
     * Sets isUpdatePending to true.
     */
    fun setUpdatePending() {
        isUpdatePending = true
    }

    fun getInspectionType(): InspectionType? = bookingDraftUseCase.getDraft().inspectionType

    fun getUserSessionId() = userSessionRepository.getUserId()
    fun isButtonFlowExperimentEnabled(): Boolean = false

    /**
     * Always false when the remote config shows store inspection in USI. Otherwise it is true if a
     * home inspection type is saved (with location enabled for the flow) or the home tab is the
     * default.
     */
    fun showInspectionWidget() =
        !shouldShowStoreInspectionInUSI() && (isHomeInspectionSelected() || abTestService.isHomeTabDefault())

    /**
     * The same decision as showInspectionWidget, as an integer: 1 when shown, 0 when not.
     */
    fun getInspectionWidget() = if (showInspectionWidget()) 1 else 0

    /**
     * Both HOME and HOME_WITH_STORE count as home inspection, but only when location is available
     * for the flow.
     */
    private fun isHomeInspectionSelected(): Boolean {
        return isLocationAvailableForFlow() && (getInspectionType() == InspectionType.HOME ||
                getInspectionType() == InspectionType.HOME_WITH_STORE)
    }

    // Self-inspection flows only show the USI list item; other flows need no ad yet.
    fun getComparisonWidgetType(): ComparisonWidgetType? {
        return if (isSelfInspectionFlow()) {
            if (isShowComparisonWidgetInUsi()) ComparisonWidgetType.LIST_ITEM_USI else null
        } else {
            // An existing ad id hides the widget. If both variants are on, the list item takes
            // precedence over the bottom sheet. For example, with no adId and both flags on, the
            // result is LIST_ITEM.
            if (hasAdId()) {
                null
            } else if (isComparisonListItemEnabled()) {
                ComparisonWidgetType.LIST_ITEM
            } else if (isComparisonAsBottomSheetEnabled()) {
                ComparisonWidgetType.BOTTOM_SHEET
            } else {
                null
            }
        }
    }

    /**
     * Reads fields from carInfoUseCase, not from the draft's carInfo, which carFields below reads.
     */
    fun getComparisonField(): Map<String, CarAttributeValue> {
        return carInfoUseCase.getCarInfo().fields
    }

    /**
     * Self-inspection flows use the remote-config store inspection flag; every other flow uses the
     * A/B location feature flag.
     */
    fun isLocationAvailableForFlow() =
        if (isSelfInspectionFlow()) shouldShowStoreInspectionInUSI() else isLocationFeatureEnabled()

    /**
     * The draft's adPostingData JSON is parsed with Gson into an O2OBundle, and the parsed
     * bundle's source is then overwritten before it is returned.
     */
    private fun buildO2OBundle(): O2OBundle {
        val bookingDraft = bookingDraftUseCase.getDraft()
        val o2oBundle =
            Gson().fromJson(bookingDraft.adPostingData, O2OBundle::class.java)
                .apply { source = "self_inspection_ad_post_delay" }
        return o2oBundle
    }

    /**
     * Requires the draft's car info to have both "make" and "model" entries; the !! operators
     * throw if the fields or either entry are missing. key becomes the id and valueName the name.
     */
    fun getLoaderParams(): LoaderParams {
        val fields = bookingDraftUseCase.getDraft().carInfo?.fields
        val locale = localeService.getLocale()
        return LoaderParams(
            locale = locale,
            make = Make(
                id = fields!!["make"]!!.key,
                name = fields["make"]!!.valueName
            ),
            model = Model(
                id = fields["model"]!!.key,
                name = fields["model"]!!.valueName
            )
        )
    }

    /**
     * Null when the draft has no car info; it is read fresh from the draft on each access.
     */
    val carFields: Map<String, CarAttributeValue>?
        get() = bookingDraftUseCase.getDraft().carInfo?.fields
}
