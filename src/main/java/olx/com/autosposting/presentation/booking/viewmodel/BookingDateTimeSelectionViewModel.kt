/*
 * Drives the date and time slot step of an inspection booking and keeps the booking draft as its
 * shared state. Nearly every getter and setter reads the draft from BookingDraftUseCase, and
 * setters change it and save it back, so each change is seen by later calls. Screen events enter
 * through handleViewEvent, which fetches slots, edits the draft, tracks, or emits one-shot view
 * effects. A slot fetch moves the view state from Idle to InFlight and then to Fetched or Error,
 * and caches the list that findSlotForDate searches. Booking runs bookAppointment and then
 * proceedWithBooking, which picks the login, confirmation or verification page from the KYC config
 * and the user session.
 */
package olx.com.autosposting.presentation.booking.viewmodel

import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import olx.com.autosposting.domain.AsyncResult
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.booking.entities.InspectionType
import olx.com.autosposting.domain.data.booking.entities.apiresponse.Centre
import olx.com.autosposting.domain.data.booking.entities.apiresponse.DateTimeSlotEntity
import olx.com.autosposting.domain.data.booking.entities.apiresponse.DateTimeSlotListEntity
import olx.com.autosposting.domain.data.booking.entities.apiresponse.TimeSlot
import olx.com.autosposting.domain.data.booking.entities.apiresponse.UserBookingLocation
import olx.com.autosposting.domain.data.booking.entities.datetimebooking.TimeSlotBookingBaseEntity
import olx.com.autosposting.domain.data.common.AutosPostingDraft
import olx.com.autosposting.domain.data.common.BookingInfo
import olx.com.autosposting.domain.data.common.CmcTncInfo
import olx.com.autosposting.domain.data.common.LoaderItemData
import olx.com.autosposting.domain.data.common.PopUp
import olx.com.autosposting.domain.data.inspection.entities.InspectionLocationEntity
import olx.com.autosposting.domain.usecase.booking.DateTimeSlotListUseCaseV2
import olx.com.autosposting.domain.usecase.booking.UserDetailUseCase
import olx.com.autosposting.domain.usecase.valuation.CarInfoUseCase
import olx.com.autosposting.presentation.booking.viewmodel.intents.BookingDateTimeSelectionViewIntent.ViewEffect
import olx.com.autosposting.presentation.booking.viewmodel.intents.BookingDateTimeSelectionViewIntent.ViewEvent
import olx.com.autosposting.presentation.booking.viewmodel.intents.BookingDateTimeSelectionViewIntent.ViewState
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus
import olx.com.autosposting.presentation.navigation.AutoPostingNavigation
import f40.DialogUtils
import olx.com.delorean.domain.service.ab.ABTestService as AbTestService
import tracking.TrackingService2 as TrackingService
import n30.UserSessionRepository
import bookingdraft.BookingDraftUseCase
import v30.CustomDialogUseCase
import autobooking.GetAutoBookingConfigUseCase
import v30.TrackingParamUseCase

/**
 * Open class, so proceedWithBooking and bookAppointment can be overridden. Every flag below is
 * read again on each call, so config, experiment or session changes take effect at the next event.
 */
internal open class BookingDateTimeSelectionViewModel(
    private val dateTimeSlotListUseCase: DateTimeSlotListUseCaseV2,
    private val bookingDraftUseCase: BookingDraftUseCase,
    private val trackingService: TrackingService,
    private val userSessionRepository: UserSessionRepository,
    private val autoPostingNavigation: AutoPostingNavigation,
    private val getAutoBookingConfigUseCase: GetAutoBookingConfigUseCase,
    private val getCustomDialogUseCase: CustomDialogUseCase,
    private val dialogUtils: DialogUtils,
    private val trackingParamUseCase: TrackingParamUseCase,
    private val userDetailUseCase: UserDetailUseCase,
    private val carInfoUseCase: CarInfoUseCase,
    private val abTestService: AbTestService
) : BaseViewModel<ViewState, ViewEffect, ViewEvent>() {

    /**
     * Holds the result of the last successful fetch and stays null until then. An error does not
     * clear it, so findSlotForDate can still search an older list.
     */
    private var dateTimeSlotListEntity: DateTimeSlotListEntity? = null
    /**
     * Set only by the Init event, from the draft. Until Init arrives it is null, and
     * trackSlotSelectionScreen reports the generic screen name.
     */
    private var inspectionType: InspectionType? = null

    init {
        setViewState(ViewState(FetchStatus.Idle, null))
    }

    fun trackSlotSelectionScreen() {
        // Both home inspection types share the home screen name, and a null type falls to the else
        // branch.
        val screenName = when (inspectionType) {
            InspectionType.HOME_WITH_STORE, InspectionType.HOME -> "booking_home_inspection_slot_selection"
            else -> "booking_slot_selection"
        }
        trackingParamUseCase.trackScreen(screenName)
    }

    fun findSlotForDate(date: String): DateTimeSlotEntity? {
        // The formatters use the device locale, so weekday and month names in the UI string must
        // match that locale. A string that does not match the UI pattern makes parse throw.
        val apiDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val uiDateFormat = SimpleDateFormat("EEE/dd/MMM/yyyy", Locale.getDefault())

        val apiDateString = apiDateFormat.format(
            uiDateFormat.parse(date).time
        )

        // Returns the first entry whose date equals the converted string. It returns null when
        // nothing has been fetched yet or no day matches.
        return dateTimeSlotListEntity?.slots?.find { item -> item.date == apiDateString }
    }

    /**
     * Keeps the input order and drops days whose timeSlots is null or empty. For example, three
     * days where only the middle one has no slots give a list of two dates.
     */
    fun getAvailableDates(slots: List<DateTimeSlotEntity>): List<String> {
        val dateItems = mutableListOf<String>()
        slots.forEach {
            if (!it.timeSlots.isNullOrEmpty()) {
                dateItems.add(it.date)
            }
        }
        return dateItems
    }

    /**
     * A null argument leaves that field unchanged. If the draft has no bookingInfo, neither field
     * is set, but the draft is still saved.
     */
    fun updateBookingDateTime(date: String?, slot: TimeSlot?) {
        val draft = bookingDraftUseCase.getDraft()
        date?.let { selectedDate ->
            draft.bookingInfo?.date = selectedDate
        }
        slot?.let { selectedTime ->
            draft.bookingInfo?.time = selectedTime
        }
        bookingDraftUseCase.saveDraft(draft)
    }

    fun saveRescheduledFlag(value: Boolean) {
        val draft = bookingDraftUseCase.getDraft()
        draft.rescheduled = value
        bookingDraftUseCase.saveDraft(draft)
    }

    // Null unless exactly one loader item is of the default store type.
    fun getDefaultStoreLoaderItem(): LoaderItemData? {
        // Also null when the config, the loader page or its item list is missing.
        return getAutoBookingConfigUseCase.getSellInstantlyConfig()
            ?.loaderPage?.items
            ?.singleOrNull { it.type == "DEFAULT_STORE" }
    }

    /**
     * These properties read the draft on every access, so they reflect the latest saved state.
     */
    val cmcCityId: String?
        get() = bookingDraftUseCase.getDraft().selectedLocation?.cmcCity?.id
    val selectedLatitude: String?
        get() {
            val draft = bookingDraftUseCase.getDraft()
            // A chosen inspection centre wins over the user's current location. The centre's
            // coordinate is turned into text, while the location value is already a string.
            return if (draft.bookingCenter != null) {
                draft.bookingCenter!!.lat.toString()
            } else {
                draft.selectedLocation?.currentLocationCity?.lat
            }
        }
    val selectedLongitude: String?
        get() {
            val draft = bookingDraftUseCase.getDraft()
            return if (draft.bookingCenter != null) {
                draft.bookingCenter!!.lng.toString()
            } else {
                draft.selectedLocation?.currentLocationCity?.lon
            }
        }

    /**
     * In the manual location case it uses the saved booking location name. Otherwise it uses the
     * current city's name and falls back to the CMC city's name when that name is null or empty.
     */
    fun getLocationDisplayName(): String? =
        if (isManualLocationRequired()) {
            getUserBookingLocationName()
        } else {
            bookingDraftUseCase.getDraft().selectedLocation?.currentLocationCity?.displayName.takeIf { !it.isNullOrEmpty() }
                ?: bookingDraftUseCase.getDraft().selectedLocation?.cmcCity?.displayName
        }

    open fun proceedWithBooking() {
        when {
            // Both email and phone are required. A pending session clears the lead mobile number
            // first, and only a session that is both pending and verified goes straight to
            // confirmation.
            isEmailRequired() && isPhoneRequired() -> {
                if (isSessionPending()) {
                    clearLeadMobileNumber()
                }
                if (isSessionPending() && isSessionVerified()) {
                    setViewEffect(ViewEffect.ShowConfirmationPage)
                } else {
                    // Effects are emitted in order, so the observer gets MarkAppointmentAsBooked
                    // before ShowVerifyUserDetailPage. It is skipped when a booking id already
                    // exists.
                    if (shouldMarkAppointmentAsBooked() && !hasExistingBooking()) {
                        // Mark the appointment as booked before showing the verification page.
                        setViewEffect(ViewEffect.MarkAppointmentAsBooked)
                    }
                    setViewEffect(ViewEffect.ShowVerifyUserDetailPage)
                }
            }

            // && binds tighter than ||. For example, with only email required and a verified
            // session, this branch clears the number and shows confirmation.
            isPhoneRequired() && isSessionPending() || isEmailRequired() && isSessionVerified() -> {
                clearLeadMobileNumber()
                setViewEffect(ViewEffect.ShowConfirmationPage)
            }

            else -> {
                // Reached when neither required field matches the session, including when the
                // config is missing. Then shouldMarkAppointmentAsBooked is false, and only the
                // verification page is shown.
                if (shouldMarkAppointmentAsBooked() && !hasExistingBooking()) {
                    // Mark the appointment as booked before showing the verification page.
                    setViewEffect(ViewEffect.MarkAppointmentAsBooked)
                }
                setViewEffect(ViewEffect.ShowVerifyUserDetailPage)
            }
        }
    }

    open fun bookAppointment(bookingInfo: BookingInfo) {
        // Saving first lets InitiateBookAppointmentOnLoginSuccess resume from the draft after the
        // login page returns.
        saveBookingInfo(bookingInfo)
        if (isUserLoggedIn()) {
            proceedWithBooking()
        } else {
            setViewEffect(ViewEffect.ShowLoginPage)
        }
    }

    /**
     * True only when the draft's booking id is non-null and non-empty.
     */
    fun hasExistingBooking() = bookingDraftUseCase.getDraft().bookingEntity?.bookingId.isNullOrEmpty().not()

    fun saveBookingInfo(bookingInfo: BookingInfo) {
        val draft = bookingDraftUseCase.getDraft()
        draft.bookingInfo = bookingInfo
        bookingDraftUseCase.saveDraft(draft)
    }

    private fun clearBookingCenter() {
        val draft = bookingDraftUseCase.getDraft()
        draft.bookingCenter = null
        bookingDraftUseCase.saveDraft(draft)
    }

    private fun clearLeadMobileNumber() {
        val draft = bookingDraftUseCase.getDraft()
        // Sets an empty string rather than null, so readers see a present but blank number.
        draft.leadMobileNumber = ""
        bookingDraftUseCase.saveDraft(draft)
    }

    /**
     * A location must be entered unless the flow is self-inspection only. The USI flow experiment
     * forces the requirement even then.
     */
    fun isManualLocationRequired() = !isSelfInspectionFlowOnly() || requireLocationFromUSI()

    private fun isSessionVerified() = userSessionRepository.isVerified()

    private fun isSessionPending() = userSessionRepository.isPending()

    private fun isUserEmailEmpty() = userSessionRepository.getUserEmail().isNullOrEmpty()

    /**
     * A missing config, KYC block or email flag counts as not required, and the same holds for the
     * phone flag below.
     */
    private fun isEmailRequired() =
        getAutoBookingConfigUseCase.getSellInstantlyConfig()?.config?.userKYC?.email ?: false

    private fun isUserPhoneEmpty() = userSessionRepository.getUserPhone().isNullOrEmpty()

    private fun isPhoneRequired() =
        getAutoBookingConfigUseCase.getSellInstantlyConfig()?.config?.userKYC?.phone ?: false

    fun getCmcTncInfo(): CmcTncInfo? = getAutoBookingConfigUseCase.getSellInstantlyConfig()?.config?.cmcTncInfo

    override fun handleViewEvent(viewEvent: ViewEvent) {
        when (viewEvent) {
            is ViewEvent.OnEnterSellLaterFlowConfirmed -> {
                setViewEffect(ViewEffect.NavigateToSellLaterFlow(carInfoUseCase.getCarInfo().fields))
            }

            is ViewEvent.PostAdOnline -> {
                setViewEffect(ViewEffect.ShowSellLaterConfirmationDialog)
            }

            is ViewEvent.InspectionCenterClicked -> {
                // Inside apply, bookingCenter is the draft's property. The changed draft is then
                // saved.
                getDraft().apply {
                    bookingCenter = viewEvent.selectedInspectionCenter
                }.also {
                    bookingDraftUseCase.saveDraft(it)
                }
            }

            ViewEvent.GetDefaultStoreDataFromDraft -> {
                setViewEffect(ViewEffect.LoadDefaultStoreData)
            }

            ViewEvent.RemoveInspectionCenter -> {
                clearBookingCenter()
            }

            ViewEvent.Init -> {
                // Resets to the initial state and reloads the cached inspection type from the
                // draft.
                setViewState(ViewState(FetchStatus.Idle, null))
                inspectionType = getInspectionTypeFromDraft()
            }

            is ViewEvent.FetchAvailableDateTimeSlotForLocation -> {
                fetchAvailableDateTimeSlotForLocation(viewEvent.centerId, viewEvent.inspectionType)
            }

            is ViewEvent.BookAppointment -> {
                bookAppointment(viewEvent.bookingInfo)
            }

            ViewEvent.InitiateBookAppointmentOnLoginSuccess -> {
                // Does nothing when no user id is present, so a failed login leaves the screen as
                // it was.
                if (isUserLoggedIn()) {
                    proceedWithBooking()
                }
            }

            ViewEvent.RedirectToHomePage -> {
                autoPostingNavigation.redirectToHomePage()
            }

            is ViewEvent.TrackEvent -> {
                trackingService.trackAutoPostingEvent(viewEvent.name, viewEvent.params)
            }

            is ViewEvent.ShowCrossDialog -> {
                dialogUtils.showCrossDialog(viewEvent.dialogType, viewEvent.listener)
            }
        }
    }

    private fun isUserLoggedIn(): Boolean {
        // A user counts as logged in when the user id is non-null and non-empty.
        return userSessionRepository.getUserId().isNullOrEmpty().not()
    }

    private fun shouldMarkAppointmentAsBooked(): Boolean {
        // True when a required contact field is already filled. For example, with email required
        // and a stored email, it is true whatever the phone settings are.
        return isEmailRequired() && isUserEmailEmpty().not() || isPhoneRequired() && isUserPhoneEmpty().not()
    }

    fun countTimeSlots(data: DateTimeSlotEntity): Int {
        // A null slot list counts as zero.
        return data.timeSlots?.size ?: 0
    }

    fun buildTimeSlotBookingEntities(data: DateTimeSlotEntity, description: String, slot: TimeSlot?): List<TimeSlotBookingBaseEntity> {
        return dateTimeSlotListUseCase.buildBookingEntities(data, description, slot)
    }

    fun getUserBookingLocationName(): String? = bookingDraftUseCase.getDraft().userBookingLocation?.name
    fun getUserBookingLatitude(): Double? = bookingDraftUseCase.getDraft().userBookingLocation?.lat
    fun getUserBookingLongitude(): Double? = bookingDraftUseCase.getDraft().userBookingLocation?.lng
    fun isLocationPresent(lat: Double?): Boolean = lat != null
    fun getUserBookingLocation(): UserBookingLocation? = bookingDraftUseCase.getDraft().userBookingLocation

    fun isCenterIdEmpty(): Boolean {
        return getBookingCenterId().isNullOrEmpty()
    }

    /**
     * Uses the same mapping as getInspectionTypeKey, so the tracking key equals the key sent to
     * the slot API.
     */
    fun getInspectionTypeTrackingKey(inspectionType: InspectionType?): String {
        return when (inspectionType) {
            InspectionType.HOME, InspectionType.HOME_WITH_STORE -> "INSPECTIONHOME"
            else -> "INSPECTION"
        }
    }

    fun isFromMyAdsFlow(): Boolean {
        // Exact, case-sensitive match on the draft's source.
        return bookingDraftUseCase.getDraft().source == "my_ads"
    }

    fun shouldShowTimeRangeSlot(): Boolean {
        return abTestService.shouldShowTimeSlotRange()
    }

    fun isUsiMapEnabled(): Boolean {
        return abTestService.isUSIMapScreenExperimentEnabled()
    }

    fun shouldUse12HourFormat(): Boolean {
        // The format is 12-hour unless the config turns on 24-hour, and a missing config also
        // gives 12-hour.
        return !(getAutoBookingConfigUseCase.getSellInstantlyConfig()?.config?.is24FormatEnabled ?: false)
    }

    private fun isSelfInspectionExperimentEnabled(): Boolean {
        return abTestService.isSelfInspectionFeatureEnabled()
    }

    private fun isUnifiedSellerFlowExperimentEnabled(): Boolean {
        return abTestService.isUnifiedSellerFlowEnabled()
    }

    fun requireLocationFromUSI(): Boolean {
        return abTestService.isFlowExperimentEnabled()
    }

    fun shouldDisplayStoreAsList(): Boolean {
        return abTestService.shouldShowStoreAsList()
    }

    fun hasLocationSelected(): Boolean {
        return bookingDraftUseCase.getDraft().userBookingLocation != null
    }

    private fun fetchAvailableDateTimeSlotForLocation(centerId: String?, inspectionType: InspectionType?) {
        // The InFlight state is set inside the coroutine before the call. runCatching turns a
        // thrown exception into AsyncResult.Error, so success and failure both go through
        // handleDateTimeSlotResponse.
        viewModelScope.launch {
            setViewState(ViewState(FetchStatus.InFlight, null))
            runCatching {
                getDateTimeSlotListUseCase().execute(centerId, getInspectionTypeKey(inspectionType))
            }.onSuccess { response ->
                handleDateTimeSlotResponse(response)
            }.onFailure { error ->
                handleDateTimeSlotResponse(AsyncResult.Error(null, error))
            }
        }
    }

    private fun handleDateTimeSlotResponse(response: AsyncResult<DateTimeSlotListEntity>) {
        // Success caches the list before publishing Fetched. Error maps its exception to an error
        // type through getErrorType. Any other result changes nothing, so the state stays
        // InFlight.
        when (response) {
            is AsyncResult.Success -> {
                dateTimeSlotListEntity = response.data
                viewModelScope.launch {
                    setViewState(ViewState(FetchStatus.Fetched, response.data!!))
                }
            }

            is AsyncResult.Error -> {
                viewModelScope.launch {
                    setViewState(
                        ViewState(
                            FetchStatus.Error(getErrorType(response.exception!!)),
                            null
                        )
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * Both pop-up methods pass the same arguments to buildPopUp. The defaults are the texts
     * offered for that dialog type.
     */
    fun buildDialogPopUp(
        dialogType: String,
        defaultTitle: String,
        defaultDescription: String,
        defaultPositiveCtaText: String,
        defaultNegativeCtaText: String
    ): PopUp {
        return getCustomDialogUseCase.buildPopUp(dialogType, defaultTitle, defaultDescription, defaultPositiveCtaText, defaultNegativeCtaText)
    }

    fun getDialogPopUp(
        dialogType: String,
        defaultTitle: String,
        defaultDescription: String,
        defaultPositiveCtaText: String,
        defaultNegativeCtaText: String
    ): PopUp {
        return getCustomDialogUseCase.buildPopUp(dialogType, defaultTitle, defaultDescription, defaultPositiveCtaText, defaultNegativeCtaText)
    }

    /**
     * Always false.
     */
    val isLegacyFlowActive: Boolean get() = false

    fun getFlowType(): String? = bookingDraftUseCase.getDraft().flowType

    /**
     * Self-inspection only means the flow is self-inspection and the USI config does not also
     * offer store inspection.
     */
    fun isSelfInspectionFlowOnly(): Boolean =
        isSelfInspectionFlow() && !shouldShowStoreInspectionInUsi()

    fun getDateTimeSlotListUseCase() = dateTimeSlotListUseCase

    fun shouldShowStoreInspectionInUsi(): Boolean {
        // Defaults to false when the config is missing.
        return getAutoBookingConfigUseCase.getSellInstantlyConfig()
            ?.config?.shouldShowStoreInspectionInUSI ?: false
    }

    private fun isSelfInspectionFlow(): Boolean {
        // Groups as (flowSource equals "self_inspection") or (both experiments on), so either
        // condition alone makes this true.
        return bookingDraftUseCase.getDraft().flowSource.isNullOrEmpty().not()
                && bookingDraftUseCase.getDraft().flowSource == "self_inspection" ||
                isSelfInspectionExperimentEnabled() && isUnifiedSellerFlowExperimentEnabled()
    }

    fun getBookingCenterId() = bookingDraftUseCase.getDraft().bookingCenter?.id
    fun getBookingCenter(): Centre? = bookingDraftUseCase.getDraft().bookingCenter

    fun saveInspectionType(inspectionType: InspectionType?) {
        // Inside apply, this refers to the draft, so only the draft's inspection type changes. The
        // view model's cached field is updated at the next Init.
        getDraft().apply {
            this.inspectionType = inspectionType
        }.also {
            bookingDraftUseCase.saveDraft(it)
        }
    }

    val trackingParam: Int
        get() = trackingParamUseCase.getCount()

    fun getAdIndexId(): String? = bookingDraftUseCase.getDraft().adIndexId

    fun getAutoPostingNavigation(): AutoPostingNavigation = autoPostingNavigation

    fun getAdId(): String? = bookingDraftUseCase.getDraft().adId

    fun getBookingId(): String {
        // Returns an empty string when there is no booking or no booking id.
        return bookingDraftUseCase.getDraft().bookingEntity?.bookingId ?: ""
    }

    fun getBookingIndexId() = bookingDraftUseCase.getDraft().bookingIndexId

    fun updateEmail(email: String) {
        userDetailUseCase.updateEmail(email)
    }

    fun updatePhone(phone: String) {
        userDetailUseCase.updatePhone(phone)
    }

    fun getCategoryId() = bookingDraftUseCase.getDraft().categoryId
    /**
     * A null lead id becomes an empty string.
     */
    fun getLeadId(): String = bookingDraftUseCase.getDraft().leadId ?: ""
    fun getBookingCenterName(): String? = bookingDraftUseCase.getDraft().bookingCenter?.name
    fun getCarFields(): Map<String, CarAttributeValue>? = bookingDraftUseCase.getDraft().carInfo?.fields
    fun getBookingInfo(): BookingInfo? = bookingDraftUseCase.getDraft().bookingInfo
    fun getDraft(): AutosPostingDraft = bookingDraftUseCase.getDraft()
    fun getInspectionTypeFromDraft(): InspectionType? = bookingDraftUseCase.getDraft().inspectionType

    fun getInspectionLocation(): InspectionLocationEntity? = getDraft().bookingInfo?.inspectionLocationEntity

    private fun getInspectionTypeKey(inspectionType: InspectionType?): String =
        when (inspectionType) {
            InspectionType.HOME, InspectionType.HOME_WITH_STORE -> "INSPECTIONHOME"
            else -> "INSPECTION"
        }
}
