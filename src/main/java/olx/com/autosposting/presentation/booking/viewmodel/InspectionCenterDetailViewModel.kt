/*
 * Holds state for the inspection center detail screen. It receives a tracking service, the booking
 * draft use case and a custom dialog use case through its constructor, and sets an Idle view state
 * when it is created.
 */
package olx.com.autosposting.presentation.booking.viewmodel

import olx.com.autosposting.presentation.booking.viewmodel.intents.InspectionCenterDetailViewIntent
import olx.com.autosposting.presentation.booking.viewmodel.valueobjects.InspectionCenterDetailViewState
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel
import tracking.TrackingService2
import bookingdraft.BookingDraftUseCase
import v30.CustomDialogUseCase

class InspectionCenterDetailViewModel(
    private val trackingService: TrackingService2,
    private val bookingDraftUseCase: BookingDraftUseCase,
    private val getCustomDialogUseCase: CustomDialogUseCase
) : BaseViewModel<InspectionCenterDetailViewIntent.ViewState,
        InspectionCenterDetailViewIntent.ViewEffect,
        InspectionCenterDetailViewIntent.ViewEvent>() {

    /**
     * The state is set during construction, so observers find Idle before any event arrives.
     */
    init {
            setViewState(InspectionCenterDetailViewIntent.ViewState(InspectionCenterDetailViewState.Idle))
    }

}
