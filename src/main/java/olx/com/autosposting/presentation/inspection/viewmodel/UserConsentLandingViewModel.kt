/*
 * Runs a screen where a logged-in user reviews inspection consent details and then confirms them,
 * opens an ad page or starts ad creation. Input arrives as events through handleEvent. Init checks
 * the session and then loads the consent through checkInspectionUseCase. The loaded entity
 * overwrites the stored ad id and inspection id before the Fetched state is published. Confirm
 * either starts ad creation or sends an APPROVED request built from those stored ids. inspectionId
 * must be set through setInspectionId before Init or Confirm runs. The booking getters read the
 * booking draft again on every call.
 */
package olx.com.autosposting.presentation.inspection.viewmodel

import androidx.lifecycle.viewModelScope
import booking.BookingDraftUseCase
import booking.CustomDialogUseCase
import inspection.CheckInspectionUseCase
import inspection.ConfirmUserConsentUseCase
import kotlinx.coroutines.launch
import olx.com.autosposting.domain.AsyncResult
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.inspection.entities.UserConsentEntity
import olx.com.autosposting.domain.data.inspection.entities.request.ConfirmUserConsentRequestDao
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus
import olx.com.autosposting.presentation.inspection.viewmodel.intents.UserConsentScreenIntent.LandingScreenIntent.ViewEffect
import olx.com.autosposting.presentation.inspection.viewmodel.intents.UserConsentScreenIntent.LandingScreenIntent.ViewEvent
import olx.com.autosposting.presentation.inspection.viewmodel.intents.UserConsentScreenIntent.LandingScreenIntent.ViewState
import olx.com.autosposting.presentation.inspection.viewmodel.intents.UserConsentScreenIntent.LandingScreenIntent.ViewType
import olx.com.autosposting.presentation.navigation.AutoPostingNavigation
import olx.com.delorean.domain.repository.UserSessionRepository
import tracking.TrackingService

class UserConsentLandingViewModel(
    private val checkInspectionUseCase: CheckInspectionUseCase,
    private val confirmUserConsentUseCase: ConfirmUserConsentUseCase,
    private val bookingDraftUseCase: BookingDraftUseCase,
    private val autoPostingIntentFactory: AutoPostingNavigation,
    private val trackingService: TrackingService,
    private val userSessionRepository: UserSessionRepository,
    private val getCustomDialogUseCase: CustomDialogUseCase
) :
    BaseViewModel<ViewState, ViewEffect, ViewEvent>() {

    /**
     * Being lateinit, any read before setInspectionId throws UninitializedPropertyAccessException,
     * and checkInspection reads it immediately on Init.
     */
    private lateinit var inspectionId: String
    private var vehicleId: String? = null
    private var sellerId: String? = null
    /**
     * A null or empty value selects the new-ad paths. A successful load replaces whatever setAdId
     * stored, even with null when the entity has no ad id.
     */
    private var adId: String? = null
    private var entryPoint: String? = null
    private var userConsent: UserConsentEntity? = null

    init {
        // Publishes an Idle state at construction, so observers have a value before Init is
        // handled.
        setViewState(ViewState(fetchStatus = FetchStatus.Idle))
    }

    /**
     * Any exception from the use case, including one from reading an unset inspectionId inside the
     * block, is routed through handleUserConsentResponse as an Error. It is not thrown out of the
     * coroutine.
     */
    private fun checkInspection() {
        setViewState(ViewState(fetchStatus = FetchStatus.Idle))
        viewModelScope.launch {
            setViewEffect(ViewEffect.ShowPageLoadingProgress)
            runCatching {
                checkInspectionUseCase(getInspectionId(), getAdId(), getSellerId())
            }
                .onSuccess {
                    handleUserConsentResponse(AsyncResult.Success(it))
                }
                .onFailure {
                    handleUserConsentResponse(AsyncResult.Error(exception = it))
                }
        }
    }

    /**
     * Without a stored user id, no request is made. The screen is asked to show login, and a later
     * LoginFailure event falls back to the back behaviour.
     */
    private fun handleInit() {
        if (isUserLoggedIn()) {
            checkInspection()
        } else {
            setViewEffect(ViewEffect.ShowLoginPage)
        }
    }

    /**
     * On success, the returned entity becomes the state's data without updating the stored ids. On
     * error, the page error is tagged as CONFIRMATION rather than LANDING.
     */
    private fun handleConfirmInspectionResponse(result: AsyncResult<UserConsentEntity?>, type: String) {
        when (result) {
            is AsyncResult.Success -> {
                viewModelScope.launch {
                    setViewState(ViewState(fetchStatus = FetchStatus.Fetched, data = result.data))
                }
            }
            is AsyncResult.Error -> {
                viewModelScope.launch {
                    setViewState(ViewState(fetchStatus = FetchStatus.Error(getErrorType(result.exception))))
                    setViewEffect(ViewEffect.ShowPageLoadError(ViewType.CONFIRMATION))
                }
            }
            else -> Unit
        }
    }

    private fun handleUserConsentResponse(result: AsyncResult<UserConsentEntity?>) {
        when (result) {
            is AsyncResult.Success -> {
                viewModelScope.launch {
                    // Stores the entity's ids before emitting Fetched, so a click reacting to the
                    // new state already sees the loaded adId and inspectionId.
                    onUserConsentLoaded(result.data)
                    setViewState(ViewState(fetchStatus = FetchStatus.Fetched, data = result.data))
                }
            }
            is AsyncResult.Error -> {
                viewModelScope.launch {
                    setViewState(ViewState(fetchStatus = FetchStatus.Error(getErrorType(result.exception))))
                    setViewEffect(ViewEffect.ShowPageLoadError(ViewType.LANDING))
                }
            }
            else -> Unit
        }
    }

    fun onUserConsentLoaded(userConsentEntity: UserConsentEntity?) {
        // A null result keeps the previously stored ids and consent.
        if (userConsentEntity == null) return
        userConsent = userConsentEntity
        // A numeric ad id such as 123 is kept as the string "123".
        adId = userConsentEntity.adId?.toString()
        setInspectionId(userConsentEntity.inspectionId)
    }

    fun buildConfirmRequest(status: String): ConfirmUserConsentRequestDao {
        // For example, "456" gives 456, and null gives 0L in the request. Text that is not a
        // number throws NumberFormatException, which confirmInspection turns into an Error result.
        val adIdLong = adId?.toLong()
        return if (adIdLong != null) {
            ConfirmUserConsentRequestDao(
                inspectionId = getInspectionId(),
                adId = adIdLong,
                status = status
            )
        } else {
            ConfirmUserConsentRequestDao(
                inspectionId = getInspectionId(),
                adId = 0L,
                status = status
            )
        }
    }

    override fun handleEvent(landingViewEvent: ViewEvent) {
        when (landingViewEvent) {
            is ViewEvent.BackClicked -> {
                setViewEffect(ViewEffect.NavigateToHome)
                setViewEffect(ViewEffect.FinishActivity)
            }

            is ViewEvent.PreviewAdClicked -> {
                // Order matters. If adId is "5" and isPreview is true, both helpers return true,
                // so the preview check must come first. The !! throws when the event carries no
                // adId on either detail path.
                if (isPreviewAdFlow()) {
                    setViewEffect(ViewEffect.NavigateToTempAdDetailPage(landingViewEvent.adId!!))
                } else if (shouldStartCreateAdFlow()) {
                    // Passes true here for the preview entry, while the confirm path passes false.
                    // It is reached only when adId is null or empty.
                    setViewEffect(ViewEffect.StartCreateAdFlow(true, userConsent?.adId))
                } else {
                    setViewEffect(ViewEffect.NavigateToAdDetailPage(landingViewEvent.adId!!))
                }
            }

            ViewEvent.IgnoreClicked -> {
                setViewEffect(ViewEffect.NavigateToHome)
                setViewEffect(ViewEffect.FinishActivity)
            }

            is ViewEvent.TrackEvent -> {
                trackingService.trackAutoPostingEvent(landingViewEvent.eventName, landingViewEvent.params)
            }

            ViewEvent.ConfirmClicked -> {
                // With no ad yet, or with a preview consent, confirming hands off to ad creation
                // instead of sending a request.
                if (shouldStartCreateAdFlow()) {
                    setViewEffect(ViewEffect.StartCreateAdFlow(false, userConsent?.adId))
                } else {
                    // The status string goes unchanged into the request's status field.
                    confirmInspection("APPROVED")
                }
            }

            ViewEvent.Init -> {
                handleInit()
            }

            ViewEvent.LoginFailure -> {
                // A failed login is handled like going back
                handleEvent(ViewEvent.BackClicked)

            }

            else -> Unit
        }
    }

    /**
     * True when adId is null or "", or when the loaded consent is a preview. With no consent
     * loaded yet, isPreview counts as false.
     */
    private fun shouldStartCreateAdFlow(): Boolean {
        return adId.isNullOrEmpty() || (userConsent?.isPreview ?: false)
    }

    private fun isPreviewAdFlow(): Boolean {
        // True only when an ad id exists and the consent is a preview. For example, adId "5" with
        // isPreview true gives true, and adId "" gives false.
        return adId.isNullOrEmpty().not() && (userConsent?.isPreview ?: false)
    }

    private fun confirmInspection(status: String) {
        viewModelScope.launch {
            setViewState(ViewState(fetchStatus = FetchStatus.InFlight))
            runCatching {
                confirmUserConsentUseCase(buildConfirmRequest(status))
            }.onSuccess {
                handleConfirmInspectionResponse(AsyncResult.Success(it), status)
            }.onFailure {
                handleConfirmInspectionResponse(AsyncResult.Error(exception = it), status)
            }
        }
    }

    private fun isUserLoggedIn(): Boolean {
        // The user counts as logged in only when the session repository returns a non-empty user
        // id.
        return userSessionRepository.getUserId().isNullOrEmpty().not()
    }

    fun setAdId(adId: String?) {
        this.adId = adId
    }

    fun setInspectionId(inspectionId: String) {
        this.inspectionId = inspectionId
    }

    fun setVehicleId(vehicleId: String?) {
        this.vehicleId = vehicleId
    }

    fun setSellerId(sellerId: String?) {
        this.sellerId = sellerId
    }

    fun setEntryPoint(entryPoint: String?) {
        this.entryPoint = entryPoint
    }

    fun isNewAdFlow(): Boolean {
        // Gives the same answer as shouldStartCreateAdFlow, because isPreview also falls back to
        // false without a consent.
        return adId.isNullOrEmpty() || isPreview()
    }

    fun getFlowType(): String {
        // Looks only at adId and ignores isPreview. A preview consent with adId "5" still reports
        // the existing-ad flow type.
        return when(adId.isNullOrEmpty()){
            true -> "inspection_details_to_new_ad"
            else -> "inspection_details_to_existing_ad"
        }
    }

    fun getLeadId(): String {
        // Each booking getter fetches the draft anew. Missing nested values become "".
        return bookingDraftUseCase.getBookingDraft().leadId?:""
    }

    fun getAdId(): String? {
        return adId
    }

    fun getAutoPostingNavigation(): AutoPostingNavigation {
        return autoPostingIntentFactory
    }

    fun getBookingId(): String {
        return bookingDraftUseCase.getBookingDraft().bookingEntity?.bookingId ?: ""
    }

    fun getBookingIndexId(): String {
        // Unlike the other booking getters, this one has no fallback and returns the draft's value
        // as is.
        return bookingDraftUseCase.getBookingDraft().bookingIndexId
    }

    fun getBookingStatus(): String {
        return bookingDraftUseCase.getBookingDraft().bookingEntity?.status ?: ""
    }

    fun getCarFields(): Map<String, CarAttributeValue>? {
        return bookingDraftUseCase.getBookingDraft().carInfo?.fields
    }

    fun getUserConsent(): UserConsentEntity? {
        return userConsent
    }

    fun getInspectionId(): String {
        return inspectionId
    }

    fun isPreview(): Boolean {
        return userConsent?.isPreview ?: false
    }

    fun getVehicleId(): String? {
        return vehicleId
    }

    fun getSellerId(): String? {
        return sellerId
    }

    fun isFromMyAds(): Boolean {
        // True only when entryPoint equals "my_ads". A null or empty value gives false.
        return !entryPoint.isNullOrEmpty() && entryPoint == "my_ads"
    }
}
