/*
 * Handles a deeplink into the autos booking flow by reacting to three view events: fetch the
 * valuation form fields, fetch an ad's item details, or fetch the user's booking details. Each
 * outcome becomes a view state and, on success, a one-shot view effect. Form fields from an
 * earlier fetch are cached and later used to copy the ad's attributes into carInfoUseCase. Booking
 * details fill appointment and write the inspection type and location into the booking draft
 * before navigating. Exceptions from the use cases are caught with runCatching and sent to the
 * error branch of a response handler.
 */
package olx.com.autosposting.presentation.bookingdeeplink

import androidx.lifecycle.viewModelScope
import itemdetails.ItemDetails
import kotlinx.coroutines.launch
import olx.com.autosposting.domain.AsyncResult
import olx.com.autosposting.domain.data.booking.entities.InspectionType
import olx.com.autosposting.domain.data.booking.entities.apiresponse.BookingAppointmentEntity
import olx.com.autosposting.domain.data.booking.entities.apiresponse.UserBookingDetailEntity
import olx.com.autosposting.domain.data.booking.entities.apiresponse.ValuationAttributeField
import olx.com.autosposting.domain.data.booking.entities.apiresponse.wrapper.ApiDataResponse
import olx.com.autosposting.domain.data.common.BookingInfo
import olx.com.autosposting.domain.data.inspection.entities.InspectionLocationEntity
import olx.com.autosposting.domain.usecase.booking.GetUserBookingDetailUseCase
import olx.com.autosposting.domain.usecase.valuation.CarInfoUseCase
import olx.com.autosposting.domain.usecase.valuation.GetFieldAttributesUseCase
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.ErrorType
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus
import fetchitemdetails.FetchItemDetailsUseCase
import bookingdraft.BookingDraftUseCase

/**
 * Holds two pieces of state across events: the cached form fields and the first appointment from
 * the user's booking details.
 */
class AutosPostingDeeplinkViewModel(
    private val carInfoUseCase: CarInfoUseCase,
    private val fetchItemDetailsUseCase: FetchItemDetailsUseCase,
    private val getFieldAttributesUseCase: GetFieldAttributesUseCase,
    private val userBookingDetailUseCase: GetUserBookingDetailUseCase,
    private val bookingDraftUseCase: BookingDraftUseCase
) : BaseViewModel<AutosPostingDeeplinkViewIntent.ViewState, AutosPostingDeeplinkViewIntent.ViewEffect, AutosPostingDeeplinkViewIntent.ViewEvent>() {
    /**
     * Stays null until a form-field fetch succeeds with non-null data; item attributes are applied
     * only once this is set.
     */
    private var formFields: List<ValuationAttributeField>? = null
    /**
     * Readable from outside but written only here, from the first entry of a non-empty appointment
     * list.
     */
    var appointment: BookingAppointmentEntity? = null
        private set

    private fun applyItemAttributes(
        itemDetails: ItemDetails,
        fields: List<ValuationAttributeField>
    ) {
        // If two fields share the attribute's key, singleOrNull returns null, so the attribute key
        // itself is used as the field id.
        itemDetails.attributes.forEach {
            // Falls back to the attribute key when no single form field matches it
            val fieldId = fields.filter { field ->
                field.key == it.key
            }.singleOrNull()?.id ?: it.key
            carInfoUseCase.updateField(
                key = it.key,
                fieldId = fieldId,
                value = it.value,
                type = it.type,
                label = it.label,
                triggerUpdate = false
            )
        }
    }

    /**
     * Sets InFlight before launching, so the UI shows loading before the request starts. A failure
     * ends in the error state through handleItemDetailResponse's error branch.
     */
    private fun getFormFields() {
        setViewState(AutosPostingDeeplinkViewIntent.ViewState(FetchStatus.InFlight))
        viewModelScope.launch {
            runCatching {
                getFieldAttributesUseCase.getFieldAttributes()
            }
                .onSuccess {
                    handleFormFieldsResponse(AsyncResult.Success(it))
                }
                .onFailure {
                    handleItemDetailResponse(AsyncResult.Error(null, it))
                }
        }
    }

    /**
     * Only the exact string "INSPECTION" maps to STORE. Any other value, such as "HOME" or "",
     * maps to HOME.
     */
    private fun toInspectionType(type: String): InspectionType {
        return when (type) {
            "INSPECTION" -> InspectionType.STORE
            else -> InspectionType.HOME
        }
    }

    private fun getItemDetails(adId: String) {
        // An empty ad id fails at once with getErrorType(null). No request is made and no InFlight
        // state is emitted.
        if (adId.isEmpty()) {
            setViewState(
                AutosPostingDeeplinkViewIntent.ViewState(
                    FetchStatus.Error(getErrorType(null))
                )
            )
        } else {
            viewModelScope.launch {
                runCatching {
                    fetchItemDetailsUseCase.fetchItemDetails(adId = adId)
                }
                    .onSuccess {
                        handleItemDetailResponse(AsyncResult.Success(it))
                    }
                    .onFailure {
                        handleItemDetailResponse(AsyncResult.Error(null, it))
                    }
            }
        }
    }

    private fun handleFormFieldsResponse(result: AsyncResult<List<ValuationAttributeField>>) {
        when (result) {
            is AsyncResult.Success -> {
                viewModelScope.launch {
                    // Null data leaves the state and effects unchanged, so any earlier InFlight
                    // state stays in place.
                    result.data?.let {
                        formFields = it
                        setViewEffect(AutosPostingDeeplinkViewIntent.ViewEffect.FormFieldsFetched)
                    }
                }
            }

            is AsyncResult.Error -> {
                viewModelScope.launch {
                    setViewState(AutosPostingDeeplinkViewIntent.ViewState(FetchStatus.Error(getErrorType(result.exception))))
                }
            }
        }
    }

    private fun handleItemDetailResponse(result: AsyncResult<ApiDataResponse<ItemDetails>>) {
        when (result) {
            is AsyncResult.Success -> {
                viewModelScope.launch {
                    // Attributes are copied only when form fields were fetched first. If they were
                    // not, the flow still reports Fetched and opens the booking activity.
                    result.data?.let {
                        formFields?.let { fields ->
                            applyItemAttributes(it.data, fields)
                        }
                        // The state is set before the effect, so the screen sees Fetched before it
                        // handles the navigation effect.
                        setViewState(AutosPostingDeeplinkViewIntent.ViewState(FetchStatus.Fetched))
                        setViewEffect(AutosPostingDeeplinkViewIntent.ViewEffect.OpenAutosBookingActivity)
                    }
                }
            }

            is AsyncResult.Error -> {
                viewModelScope.launch {
                    setViewState(AutosPostingDeeplinkViewIntent.ViewState(FetchStatus.Error(getErrorType(result.exception))))
                }
            }
        }
    }

    private fun handleUserBookingDetailResponse(result: AsyncResult<UserBookingDetailEntity?>) {
        when (result) {
            is AsyncResult.Success -> {
                viewModelScope.launch {
                    val appointments = result.data?.appointments
                    // A null response, null appointments and an empty list all become ServerError
                    // rather than going through getErrorType.
                    if (appointments.isNullOrEmpty()) {
                        setViewState(
                            AutosPostingDeeplinkViewIntent.ViewState(
                                FetchStatus.Error(ErrorType.ServerError)
                            )
                        )
                    } else {
                        // Only the first appointment is used, and any later entries are ignored.
                        appointment = appointments[0]
                        val inspectionType = appointments.get(0).inspectionType
                        // Each save helper reads the draft, changes one field and saves it. The
                        // type is written first, then the location.
                        saveInspectionType(inspectionType)
                        saveInspectionLocation(appointments[0].homeInspectionDetails)
                        setViewState(AutosPostingDeeplinkViewIntent.ViewState(FetchStatus.Fetched))
                        setViewEffect(AutosPostingDeeplinkViewIntent.ViewEffect.NavigateToLeadTracker)
                    }
                }
            }

            is AsyncResult.Error -> {
                viewModelScope.launch {
                    setViewState(AutosPostingDeeplinkViewIntent.ViewState(FetchStatus.Error(getErrorType(result.exception))))
                }
            }
        }
    }

    private fun saveInspectionLocation(entity: InspectionLocationEntity) {
        val bookingDraft = bookingDraftUseCase.getDraft()
        // An existing bookingInfo is changed in place. If there is none, a new one is built with
        // only the location set and its other three arguments null.
        val bookingInfo = bookingDraft.bookingInfo?.also {
            it.inspectionLocationEntity = entity
        } ?: BookingInfo(null, null, null, entity)

        bookingDraft.bookingInfo = bookingInfo
        bookingDraftUseCase.saveDraft(bookingDraft = bookingDraft)
    }

    private fun saveInspectionType(inspectionType: String?) {
        val draft = bookingDraftUseCase.getDraft()
        // A null inspection type clears the draft's inspection type instead of keeping the old
        // one.
        draft.inspectionType = inspectionType?.let { toInspectionType(it) }
        bookingDraftUseCase.saveDraft(draft)
    }

    /**
     * Each event starts one fetch. Sending GetFormFields before GetItemDetails is what makes
     * attribute mapping happen.
     */
    override fun handleViewEvent(viewEvent: AutosPostingDeeplinkViewIntent.ViewEvent) {
        when (viewEvent) {
            is AutosPostingDeeplinkViewIntent.ViewEvent.GetItemDetails -> getItemDetails(viewEvent.adId)
            AutosPostingDeeplinkViewIntent.ViewEvent.GetFormFields -> getFormFields()
            AutosPostingDeeplinkViewIntent.ViewEvent.UserBookingList -> getBookingDetailsForUser()
        }
    }

    private fun getBookingDetailsForUser() {
        viewModelScope.launch {
            // Unlike getFormFields, this sets InFlight inside the coroutine, just before the
            // request.
            setViewState(AutosPostingDeeplinkViewIntent.ViewState(FetchStatus.InFlight))
            runCatching {
                userBookingDetailUseCase.getUserBookingDetail(ignoreCache = true)
            }
                .onSuccess {
                    handleUserBookingDetailResponse(it)
                }
                .onFailure {
                    // Thrown exceptions are wrapped as AsyncResult.Error with a null first
                    // argument, so they reach the same error branch as returned errors.
                    handleUserBookingDetailResponse(AsyncResult.Error(null, it))
                }
        }
    }
}
