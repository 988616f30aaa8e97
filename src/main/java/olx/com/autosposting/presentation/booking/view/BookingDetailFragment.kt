/*
 * Shows a booking appointment's details screen and routes the user's actions from it. Two view
 * models drive the screen. BookingDetailViewModel handles navigation, flags and analytics.
 * BookingAppointmentViewModel loads or books the appointment and emits states and dialog effects,
 * which the fragment renders through the AppointmentViewHolder. When the holder is built, its init
 * block creates the sub view model, reads any appointment from the activity intent and dispatches
 * the first fetch or booking request, then sets up the list, bottom buttons and toolbar in that
 * order. The cancel and existing-booking dialogs take their texts from the view model's popup
 * config and fall back to string resources.
 */
package olx.com.autosposting.presentation.booking.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dialog.Dialogs
import olx.com.autosposting.R
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.booking.entities.InspectionType
import olx.com.autosposting.domain.data.booking.entities.apiresponse.BookingAppointmentEntity
import olx.com.autosposting.presentation.AutosBookingActivity
import olx.com.autosposting.presentation.booking.adapter.bookingdetail.BookingDetailAdapterWrapper
import olx.com.autosposting.presentation.booking.viewmodel.BookingAppointmentViewModel
import olx.com.autosposting.presentation.booking.viewmodel.BookingDetailViewModel
import olx.com.autosposting.presentation.booking.viewmodel.intents.BookingDetailViewIntent
import olx.com.autosposting.presentation.common.viewholder.BaseNetworkViewHolder
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.ErrorType
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus
import java.util.ArrayList
import java.util.HashMap

/**
 * Screen state sits in nullable fields that are filled at different lifecycle points: source in
 * onAttach, fragmentArgs in onCreate, and the rest when the holder is built. Methods therefore
 * read these fields with null checks.
 */
open class BookingDetailFragment :
    BaseMvvmFragment<
            BookingDetailFragment.AppointmentViewHolder,
            BookingDetailViewIntent.ViewState,
            BookingDetailViewIntent.ViewEffect,
            BookingDetailViewIntent.ViewEvent,
            BookingDetailViewModel>(),
    ManageBookingBottomSheetFragment.OnClickListener {
    
    /**
     * Stays null when the fragment was opened without arguments. getScreenSource and
     * resolveInspectionTypeFor then fall back to their defaults.
     */
    private var fragmentArgs: BookingDetailFragmentArgs? = null
    /**
     * Appointment taken from the activity intent's booking_details extra. loadIntentDetailsFor
     * sets it back to null when the view model already holds booking details, so later checks
     * treat the screen as not opened with an intent appointment.
     */
    private var appointment: BookingAppointmentEntity? = null
    /**
     * Read from the activity intent's source extra. The values my_ads and
     * self_inspection_booking_page decide whether actions write the appointment back through
     * UpdateBookingDraft and whether the screen source reports my_ads.
     */
    private var source: String? = null
    /**
     * Set from the fragment args or the view model default, then replaced by the type parsed from
     * each fetched booking in bindViewData.
     */
    private var inspectionType: InspectionType? = null
    /**
     * Assigned only in AppointmentViewHolder's init, so every method that dispatches to it needs
     * the holder to exist first.
     */
    private lateinit var bookingAppointmentViewModel: BookingAppointmentViewModel
    /**
     * Booking data from the last Fetched state. It is passed to the lead tracker screen and stays
     * null until a fetch succeeds.
     */
    private var bookingDetails: BookingAppointmentEntity? = null

    override fun getLayoutId(): Int = R.layout.fragment_booking_detail

    override fun createViewHolder(containerView: View) = AppointmentViewHolder(containerView)

    /**
     * Setup is done in the holder's init instead of here.
     */
    override fun onCreateViewReady() = Unit

    /**
     * ViewModelProvider hands back the same instance scoped to this fragment on each access, so
     * this getter does not create a new view model per call.
     */
    override val viewModel: BookingDetailViewModel
        get() = ViewModelProvider(this)[BookingDetailViewModel::class.java]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this guard, requireArguments would throw for a fragment created with no bundle.
        if (arguments != null) {
            fragmentArgs = BookingDetailFragmentArgs.fromBundle(requireArguments())
        }
    }

    /**
     * Sends the same retry event as the holder's onRetryFailedRequest.
     */
    override fun onRetryClick() {
        bookingAppointmentViewModel.dispatch(BookingDetailViewIntent.BookingAppointmentViewIntent.ViewEvent.RetryButtonClick)
    }

    /**
     * Also runs from the cancel dialog's negative button. For an appointment opened from my_ads or
     * the self-inspection page, the draft is refreshed and the toolbar is restored to the
     * cancellable title that onCancelButtonConfirm may have replaced. The reschedule event and its
     * tracking are sent in every case.
     */
    override fun onRescheduleClick() {
        appointment?.let {
            if (source != null && (source == "my_ads" || source == "self_inspection_booking_page")) {
                bookingAppointmentViewModel.dispatch(BookingDetailViewIntent.BookingAppointmentViewIntent.ViewEvent.UpdateBookingDraft(it))
                holder?.setToolbarText(true)
            }
        }

        viewModel.dispatch(BookingDetailViewIntent.ViewEvent.RescheduleButtonClick)
        sendTrackEvent(
            "book_appointment_tap_reschedule",
            hashMapOf(
                "select_from" to "manage_booking_widget_shown"
            )
        )
    }

    /**
     * Only tracks and dispatches. The confirm dialog appears later, when the sub view model emits
     * ShowCancelBookingDialog and handleBookingEffect handles it.
     */
    override fun onCancelClick() {
        sendTrackEvent(
            "book_appointment_tap_cancel",
            hashMapOf(
                "select_from" to "manage_booking_widget_shown"
            )
        )
        bookingAppointmentViewModel.dispatch(BookingDetailViewIntent.BookingAppointmentViewIntent.ViewEvent.CancelButtonClick)
    }

    /**
     * This view model's states draw nothing; rendering comes from the sub view model's states in
     * renderViewState.
     */
    override fun onViewState(it: BookingDetailViewIntent.ViewState) = Unit

    /**
     * Maps one-off effects from BookingDetailViewModel to activity results, navigation or the
     * manage-booking sheet.
     */
    override fun onViewEffect(it: BookingDetailViewIntent.ViewEffect) {
        when (it) {
            BookingDetailViewIntent.ViewEffect.ExitFlow -> {
                // Returns RESULT_OK with the activity's own intent as the result data before
                // closing.
                activity?.let { act ->
                    act.setResult(Activity.RESULT_OK, act.intent)
                    act.finish()
                }
            }
            is BookingDetailViewIntent.ViewEffect.NavigateToBookingSlotsView -> navigateToBookingSlots(
                it.isRescheduled
            )
            is BookingDetailViewIntent.ViewEffect.ExitFlowFromUSI -> {
                // Sets the same code that setResultSuccess uses, with no data intent attached.
                activity?.setResult(11072, null)
                requireActivity().finish()
            }
            is BookingDetailViewIntent.ViewEffect.NavigateToLeadTrackerScreen -> launchLeadTrackerActivity()
            is BookingDetailViewIntent.ViewEffect.OpenManageBookingBottomSheet -> {
                sendTrackEvent(
                    "manage_booking_tap_cta",
                    hashMapOf("select_from" to "booking_confirmation")
                )
                showManageBookingSheet(it.actions)
            }
        }
    }

    /**
     * Opens AutosBookingActivity on its lead_tracker landing screen. booking_details carries
     * whatever the last Fetched state held, which may be null.
     */
    private fun launchLeadTrackerActivity() {
        val intent = Intent(context, AutosBookingActivity::class.java)
        intent.putExtra("source", "self_inspection_booking_page")
        intent.putExtra("lead_id", viewModel.leadId)
        intent.putExtra("landing_screen", "lead_tracker")
        intent.putExtra("booking_details", bookingDetails)
        startActivity(intent)
    }

    /**
     * The action names reach the sheet under the actions argument. This fragment implements the
     * sheet's OnClickListener for the retry, reschedule and cancel taps.
     */
    private fun showManageBookingSheet(actions: ArrayList<String>) {
        val bottomSheet = ManageBookingBottomSheetFragment()
        val bundle = Bundle()
        bundle.putStringArrayList("actions", actions)
        bottomSheet.arguments = bundle
        bottomSheet.show(
            childFragmentManager,
            ManageBookingBottomSheetFragment::class.simpleName
        )
    }

    /**
     * Example: an appointment with inspectionType INSPECTIONHOME gives 1. Any other value, or no
     * appointment, gives 0.
     */
    private fun getInspectionHomeFlag(): Int {
        return if (appointment?.inspectionType == "INSPECTIONHOME") 1 else 0
    }

    /**
     * Chooses among three destinations. A booking that is done, existing or cancelled goes to the
     * inspections holding screen, carrying the flag from getInspectionHomeFlag. A HOME type with
     * home inspection enabled and available swaps the whole nav graph. Any other case opens date
     * and time selection with the screen source and flow type.
     */
    open fun navigateToBookingSlots(isRescheduled: Boolean) {
        if (viewModel.isBookingDone() || viewModel.isExisting() || viewModel.isCancelled()) {
            val action =
                BookingDetailFragmentDirections.actionBookingDetailFragmentToInspectionsHoldingFragment2(
                    isRescheduled,
                    inspectionType?.name.toString(),
                    getInspectionHomeFlag()
                )
            navigate(action)
        } else {
            // All three conditions must hold. For example, a HOME_WITH_STORE type, or home
            // inspection switched off, falls through to the date and time screen.
            if (viewModel.isHomeInspectionEnabled() && viewModel.isHomeInspectionAvailable() && inspectionType == InspectionType.HOME) {
                val navHost =
                    activity?.supportFragmentManager?.findFragmentById(R.id.fragmentMainHost) as NavHostFragment

                val inflater = navHost.navController.navInflater
                // Setting a new graph on the host's controller starts the inspection flow at
                // inspectionStartFragment, rather than pushing a destination onto the current
                // graph.
                val graph = inflater.inflate(R.xml.inspection_navigation_flow)
                val dest = R.id.inspectionStartFragment
                graph.setStartDestination(dest)
                navHost.navController.graph = graph
            } else {
                navigate(BookingDetailFragmentDirections.actionBookingDetailFragmentToBookingDateTimeSelectionFragment(getScreenSource(), getFlowType(), isRescheduled))
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreate, so source is set before any holder is built.
        source = requireActivity().intent?.extras?.getString("source")
    }

    /**
     * The observers are bound to the view lifecycle. They stop when the view is destroyed and are
     * added again with the next holder.
     */
    private fun initSubViewModels() {
        bookingAppointmentViewModel = ViewModelProvider(this)[BookingAppointmentViewModel::class.java]
        bookingAppointmentViewModel.viewStates().observe(viewLifecycleOwner, viewStateObserver)
        bookingAppointmentViewModel.viewEffects().observe(viewLifecycleOwner, viewEffectObserver)

    }

    /**
     * Kept as fields so the same observer instances are reused each time initSubViewModels runs.
     */
    private val viewStateObserver = Observer<BookingDetailViewIntent.BookingAppointmentViewIntent.ViewState> {
        renderViewState(it)
    }

    private val viewEffectObserver = Observer<BookingDetailViewIntent.BookingAppointmentViewIntent.ViewEffect> {
        handleBookingEffect(it)
    }

    /**
     * Only the two dialog effects act here; every other effect, and null, does nothing.
     */
    private fun handleBookingEffect(effect: BookingDetailViewIntent.BookingAppointmentViewIntent.ViewEffect?) {
        when (effect) {
            is BookingDetailViewIntent.BookingAppointmentViewIntent.ViewEffect.NavigateToCancellationReasonScreen -> {

            }
            BookingDetailViewIntent.BookingAppointmentViewIntent.ViewEffect.ShowBookingExistsDialog -> {
                showDialog("VIEW_EXISTING_BOOKING")
            }
            BookingDetailViewIntent.BookingAppointmentViewIntent.ViewEffect.ShowCancelBookingDialog -> {
                showDialog("CANCEL_BOOKING")
            }
            else -> {

            }
        }
    }

    /**
     * The texts are resolved before the dialog is built, so the same strings serve for tracking
     * the tap that closes it. CANCEL_BOOKING gets the plain alert dialog; any other type,
     * VIEW_EXISTING_BOOKING here, gets the red dialog.
     */
    private fun showDialog(type: String) {
        val positiveText = getPositiveText(type)
        val negativeText = getNegativeText(type)

        if (type == "VIEW_EXISTING_BOOKING") {
            trackSellInstantlyPopupShown()
        }
        if (type == "CANCEL_BOOKING") {
            trackBookingPopupShown()
        }

        // Passed to Dialogs as false only for VIEW_EXISTING_BOOKING.
        val isPositiveBtnVisible = type != "VIEW_EXISTING_BOOKING"
        if (type == "CANCEL_BOOKING") {
            Dialogs.alertDialog(
                requireContext(),
                getDialogTitle(type),
                getDialogMessage(type),
                positiveText,
                negativeText,
                { _ ->
                    trackBookingPopupCtaTap(positiveText)
                    handleDialogPositiveAction(type)
                },
                { _ ->
                    trackBookingPopupCtaTap(negativeText)
                    handleDialogNegativeAction(type)
                },
                "CANCEL_BOOKING",
                isPositiveBtnVisible,
                shouldShowOldPopUp(type)
            )
        } else {
            Dialogs.alertRedDialog(
                requireContext(),
                getDialogTitle(type),
                getDialogMessage(type),
                positiveText,
                negativeText,
                { _ ->
                    if (type == "VIEW_EXISTING_BOOKING") {
                        trackSellInstantlyCtaTap(positiveText)
                    }
                    handleDialogPositiveAction(type)
                },
                { _ ->
                    if (type == "VIEW_EXISTING_BOOKING") {
                        // In the USI flow, the negative tap closes the activity with 11073, the
                        // code setResultCanceled uses, and skips the CTA tracking.
                        // handleDialogNegativeAction still runs afterwards.
                        if (viewModel.isUSIFlow()) {
                            activity?.setResult(11073, null)
                            requireActivity().finish()
                        } else {
                            trackSellInstantlyCtaTap(negativeText)
                        }
                    }
                    handleDialogNegativeAction(type)
                },
                "VIEW_EXISTING_BOOKING",
                isPositiveBtnVisible,
                shouldShowOldPopUp(type)
            )
        }
    }

    /**
     * With no popup config for the type, the old popup is shown.
     */
    private fun shouldShowOldPopUp(type: String): Boolean {
        val popUp = viewModel.getPopUp(type)
        return popUp?.showOldPopUp ?: true
    }

    /**
     * CANCEL_BOOKING confirms through the holder; if no holder exists, the tap does nothing.
     */
    private fun handleDialogPositiveAction(type: String) {
        when (type) {
            "VIEW_EXISTING_BOOKING" -> {
                bookingAppointmentViewModel.dispatch(BookingDetailViewIntent.BookingAppointmentViewIntent.ViewEvent.CheckUserBookingDetails)
            }
            "CANCEL_BOOKING" -> {
                holder?.onCancelButtonConfirm()
            }
        }
    }

    /**
     * The cancel dialog's negative answer is treated as a request to reschedule, not just a
     * dismissal.
     */
    private fun handleDialogNegativeAction(type: String) {
        when (type) {
            "VIEW_EXISTING_BOOKING" -> {
                viewModel.dispatch(BookingDetailViewIntent.ViewEvent.DialogCancelClick)
            }
            "CANCEL_BOOKING" -> {
                onRescheduleClick()
            }
        }
    }

    /**
     * When a popup config is present, its actions must hold exactly one POSITIVE entry, because
     * single throws when there are none or several. Types other than CANCEL_BOOKING use the
     * booking-exists fallback text.
     */
    private fun getPositiveText(type: String): String {
        val isCancelBooking = type == "CANCEL_BOOKING"
        val popUp = viewModel.getPopUp(type)
        return if (isCancelBooking) {
            if (popUp == null) getString(R.string.cancel_appointment_positive_cta)
            else popUp.actions.single { it.type == "POSITIVE" }.title
        } else {
            if (popUp == null) getString(R.string.booking_exists_positive_cta)
            else popUp.actions.single { it.type == "POSITIVE" }.title
        }

    }

    /**
     * Same rule as getPositiveText, applied to the single NEGATIVE action.
     */
    private fun getNegativeText(type: String): String {
        val isCancelBooking = type == "CANCEL_BOOKING"
        val popUp = viewModel.getPopUp(type)
        return if (isCancelBooking) {
            if (popUp == null) getString(R.string.cancel_appointment_negative_cta)
            else popUp.actions.single { it.type == "NEGATIVE" }.title
        } else {
            if (popUp == null) getString(R.string.booking_exists_negative_cta)
            else popUp.actions.single { it.type == "NEGATIVE" }.title
        }
    }

    /**
     * The popup's desc wins when present; otherwise the string resource for the dialog type is
     * used.
     */
    private fun getDialogMessage(type: String): String {
        val isCancelBooking = type == "CANCEL_BOOKING"
        val popUp = viewModel.getPopUp(type)
        return if (isCancelBooking) {
            popUp?.desc ?: getString(R.string.cancel_appointment_desc)
        } else popUp?.desc ?: getString(R.string.booking_exists_desc)
    }

    /**
     * The cancel title always comes from resources, even when a popup config exists. Only the
     * other type reads the config title.
     */
    private fun getDialogTitle(type: String): String {
        return if (type == "CANCEL_BOOKING") {
            getString(R.string.cancel_appointment_title)
        } else {
            viewModel.getPopUp(type)?.title ?: getString(R.string.booking_exists_title)
        }
    }

    /**
     * Every branch needs a holder, so states delivered while it is null are dropped. On Fetched,
     * the page-open event fires, the data is bound and bookingData is stored for the lead tracker,
     * in that order.
     */
    private fun renderViewState(viewState: BookingDetailViewIntent.BookingAppointmentViewIntent.ViewState?) {
        viewState?.let {
            when (viewState.fetchStatus) {
                is FetchStatus.InFlight -> holder?.let { holder ->
                    setLoading(true)
                    holder.bindViewError(null)
                }
                is FetchStatus.Fetched -> {
                    holder?.let { holder ->
                        trackEvent("book_appointment_page_open")
                        setLoading(false)
                        bindViewData(viewState.data)
                        holder.bindViewError(null)
                        bookingDetails = viewState.data?.bookingData
                    }
                }
                is FetchStatus.Error -> holder?.let { _ ->
                    setLoading(false)
                    showErrorState((viewState.fetchStatus as FetchStatus.Error).errorType)
                }
            }
        }
    }

    private fun showErrorState(errorType: ErrorType) {
        holder?.bindViewError(errorType)
    }
    
    private fun setLoading(isShowing: Boolean) {
        holder?.showLoadingView(isShowing)
    }

    /**
     * Every analytics call in this file ends here, as a TrackEvent dispatched to
     * BookingDetailViewModel with the properties passed through toHashMap.
     */
    private fun sendTrackEvent(event: String, properties: Map<String, Any?>) {
        viewModel.dispatch(
            BookingDetailViewIntent.ViewEvent.TrackEvent(
                event,
                toHashMap(properties)
            )
        )
    }

    /**
     * Sets 11072 when the view model reports a reschedule and 11073 otherwise.
     */
    private fun finishWithResult() {
        when (viewModel.isRescheduled()) {
            true -> setResultSuccess()
            else -> setResultCanceled()
        }
    }

    /**
     * Optional ids and options are added only when non-null, while suggested_price and vehicle are
     * always written, even as null. resultset_type is home for HOME or HOME_WITH_STORE, and store
     * for every other value, including a null type.
     */
    private fun trackBookingEvent(eventName: String) {
        val properties: MutableMap<String, Any?> = HashMap()
        viewModel.bookingId?.let { properties["booking_id"] = it }
        viewModel.placeSelectedId?.let { properties["place_selected_id"] = it }
        viewModel.chosenOption?.let { properties["chosen_option"] = it }
        properties["suggested_price"] = viewModel.suggestedPrice
        properties["vehicle"] = viewModel.vehicle
        viewModel.pictureOrigin?.let { properties["picture_origin"] = it }
        properties["resultset_type"] =
            if (inspectionType == InspectionType.HOME || inspectionType == InspectionType.HOME_WITH_STORE) "home" else "store"

        sendTrackEvent(eventName, properties)
    }

    /**
     * booking_id comes from the intent appointment only when the source is my_ads and an
     * appointment exists; in that case a null bookingId leaves the key out. In every other case
     * the view model's id is written, even if it is null.
     */
    fun trackEvent(eventName: String) {
        val properties: MutableMap<String, Any?> = HashMap()
        if (appointment == null || source == null || source != "my_ads") {
            properties["booking_id"] = viewModel.bookingId
        } else {
            appointment?.bookingId?.let { properties["booking_id"] = it }
        }

        properties["resultset_type"] =
            if (inspectionType == InspectionType.HOME_WITH_STORE || inspectionType == InspectionType.HOME) "home" else "store"
        sendTrackEvent(eventName, properties)
    }

    /**
     * The fixed field_name booking_already_exists marks the existing-booking popup, and
     * chosenOption is the tapped button's text.
     */
    private fun trackSellInstantlyCtaTap(chosenOption: String) {
        sendTrackEvent(
            "sell_instantly_popup_tap_cta", hashMapOf(
                "field_name" to "booking_already_exists",
                "chosen_option" to chosenOption
            )
        )
    }

    /**
     * fieldName is the text of the tapped button in the cancel dialog.
     */
    private fun trackBookingPopupCtaTap(fieldName: String) {
        sendTrackEvent(
            "book_appointment_popup_tap_cta", hashMapOf(
                "select_from" to "booking_confirmation",
                "field_name" to fieldName
            )
        )
    }

    private fun trackBookingPopupShown() {
        sendTrackEvent(
            "book_appointment_popup_shown", hashMapOf(
                "select_from" to "booking_confirmation",
            )
        )
    }

    private fun trackSellInstantlyPopupShown() {
        sendTrackEvent(
            "sell_instantly_popup_shown", hashMapOf(
                "field_name" to "booking_already_exists",
            )
        )
    }

    /**
     * Only sets the code; the activity is not finished here.
     */
    private fun setResultCanceled() {
        activity?.setResult(
            11073
        )
    }

    private fun setResultSuccess() {
        activity?.setResult(
            11072
        )
    }

    /**
     * Runs in the holder's init, after the sub view model exists. The intent appointment is used
     * only when the view model has no booking details yet. Otherwise the appointment is dropped,
     * and the initial book, reschedule or draft action is dispatched instead.
     */
    private fun loadIntentDetailsFor(fragment: BookingDetailFragment) {
        with(fragment.requireActivity().intent?.extras) {
            this?.let {
                val bundle = this
                bundle.getSerializable("booking_details")?.let {
                    // The cast throws if the booking_details extra holds some other Serializable
                    // type.
                    appointment = it as BookingAppointmentEntity
                    // Set the inspection type for the booked appointment
                    appointment?.let {
                        // Intent types map through parseInspectionType, so any string other than
                        // INSPECTION becomes HOME.
                        it.inspectionType?.let { type ->
                            viewModel.inspectionType = parseInspectionType(type)
                        }
                    }
                }
            }
        }

        // The else branch is also reached when no appointment came in, in which case
        // clearBookingDetails changes nothing.
        if (appointment != null && !fragment.viewModel.hasBookingDetails()) {
            dispatchBookingDetailsFetched(appointment!!)
        } else {
            clearBookingDetails()
            dispatchInitialAction()
        }
    }

    private fun clearBookingDetails() {
        if (appointment != null) {
            appointment = null
        }
    }

    private fun dispatchBookingDetailsFetched(appointment: BookingAppointmentEntity) {
        bookingAppointmentViewModel.dispatch(
            BookingDetailViewIntent.BookingAppointmentViewIntent.ViewEvent.IntentBookingDetailsFetched(
                appointment
            )
        )
    }

    /**
     * Example: a view model with booking details sends Reschedule. Without them, a draft sends
     * FetchBookingDetailsFromDraft with FetchExisting, and anything else sends Book.
     */
    private fun dispatchInitialAction() {

        when (viewModel.hasBookingDetails()) {
            true -> {
                bookingAppointmentViewModel.dispatch(
                    BookingDetailViewIntent
                        .BookingAppointmentViewIntent
                        .ViewEvent.BookingAppointment(
                            BookingDetailViewIntent.BookingAppointmentViewIntent.ActionType.Reschedule
                        )
                )
            }
            else -> {
                if (viewModel.isFromDraft()) {
                    bookingAppointmentViewModel.dispatch(
                        BookingDetailViewIntent.BookingAppointmentViewIntent.ViewEvent.FetchBookingDetailsFromDraft(
                            BookingDetailViewIntent.BookingAppointmentViewIntent.ActionType.FetchExisting
                        )
                    )

                } else {
                    bookingAppointmentViewModel.dispatch(
                        BookingDetailViewIntent
                            .BookingAppointmentViewIntent
                            .ViewEvent.BookingAppointment(
                                BookingDetailViewIntent.BookingAppointmentViewIntent.ActionType.Book
                            )
                    )
                }

            }

        }
    }

    /**
     * Fetched data goes to the holder first, then the fragment's and view model's inspectionType
     * are updated from the booking. loadData therefore works from the booking's flow string rather
     * than the updated field. The success event fires only for the Book action type, once per
     * Fetched state.
     */
    private fun bindViewData(viewStateData: BookingDetailViewIntent.BookingAppointmentViewIntent.ViewStateData?) {
        holder?.let { holder ->
            viewStateData?.let {
                holder.loadData(it.bookingData, it.action_type, it.bookingData?.inspectionType)
                if (it.bookingData?.inspectionType != null) {
                    inspectionType = parseInspectionType(it.bookingData.inspectionType)
                    viewModel.inspectionType = inspectionType
                }
                val action = it.action_type
                if (action == BookingDetailViewIntent.BookingAppointmentViewIntent.ActionType.Book) {
                    trackBookingEvent("book_appointment_successful")
                }
            }
        }
    }

    /**
     * Runs after loadIntentDetailsFor, so an inspection type in the fragment args replaces the one
     * set on the view model from the intent appointment. Example: HOME_WITH_STORE maps to itself,
     * while an unknown name falls to STORE. With no arg, only the fragment field takes the view
     * model default.
     */
    private fun resolveInspectionTypeFor(fragment: BookingDetailFragment) {
        if (fragmentArgs?.inspectionType != null) {
            fragment.inspectionType = when (fragmentArgs?.inspectionType) {
                InspectionType.STORE_WITH_HOME.name -> InspectionType.STORE_WITH_HOME
                InspectionType.HOME_WITH_STORE.name -> InspectionType.HOME_WITH_STORE
                InspectionType.HOME.name -> InspectionType.HOME
                else -> InspectionType.STORE
            }
            fragment.viewModel.inspectionType = fragment.inspectionType
        } else {
            fragment.inspectionType = fragment.viewModel.defaultInspectionType
        }
    }

    /**
     * Has only two outcomes: INSPECTION gives STORE and any other string gives HOME.
     * STORE_WITH_HOME and HOME_WITH_STORE never come from this parse.
     */
    private fun parseInspectionType(type: String): InspectionType {
        return if (type == "INSPECTION") InspectionType.STORE
        else InspectionType.HOME
    }

    /**
     * The holder drops the adapter before the base class tears down the view.
     */
    override fun onDestroyView() {
        holder?.onDestroyView()
        super.onDestroyView()
    }

    /**
     * False after a reschedule, which makes onBackPressed send BackPressed to the view model.
     */
    override fun shouldNavigateUp(): Boolean {
        return !viewModel.isRescheduled()
    }

    /**
     * The back tap is tracked, the activity result is set from the reschedule state and the base
     * handling runs, in that order. BackPressed is sent only when rescheduled.
     */
    override fun onBackPressed() {
        trackEvent("book_appointment_tap_back")
        finishWithResult()
        super.onBackPressed()
        if (!shouldNavigateUp()) viewModel.dispatch(BookingDetailViewIntent.ViewEvent.BackPressed)

    }

    override fun getScreenName(): String {
        return viewModel.getScreenName(appointment)
    }

    /**
     * Example: an appointment with source self_inspection_booking_page gives my_ads. No
     * appointment but an args source of booking gives booking. Neither gives unknown.
     */
    override fun getScreenSource(): String {
        return if (appointment != null && source != null && (source == "my_ads" || source == "self_inspection_booking_page"))
            "my_ads"
        else if (fragmentArgs != null && fragmentArgs?.source != null)
            fragmentArgs?.source.toString()
        else "unknown"
    }

    /**
     * Thin delegates that expose the view model's values to the base class.
     */
    override fun getBookingId(): String? {
        return viewModel.bookingId
    }

    override fun getEventId(): String? {
        return viewModel.eventId
    }

    override fun getFlowType(): String {
        return viewModel.flowType
    }

    override fun getLeadId(): String {
        return viewModel.leadId
    }

    override fun getCarAttributes(): Map<String, CarAttributeValue> {
        return viewModel.carAttributes
    }

    /**
     * Read by the holder to decide whether draft updates are sent.
     */
    fun getSource(): String? {
        return source
    }

    fun getBookingAppointment(): BookingAppointmentEntity? {
        return appointment
    }

    /**
     * Built by the base class through createViewHolder, and its construction runs the screen
     * setup. The property initializers above init run first, so the views and the adapter exist
     * when init uses them.
     */
    inner class AppointmentViewHolder(private val view: View) : BaseNetworkViewHolder(view) {

        private val progressView: View = view.findViewById(R.id.progressBar)
        private val recyclerView: RecyclerView = view.findViewById(R.id.rv_booking_details)
        /**
         * Built from the store-flow flag and the placeholders, and fixed for the holder's
         * lifetime.
         */
        private val mergeAdapterWrapper = BookingDetailAdapterWrapper(
            viewModel.isStoreFlow(),
            viewModel.getPlaceholders(),
        )
        private val mergeAdapter = mergeAdapterWrapper.getMergeAdapter()
        private val toolbarTitle: AppCompatTextView = view.findViewById(R.id.titleView)
        private val toolbarSubtitle: AppCompatTextView = view.findViewById(R.id.descriptionView)
        private val actionCross: AppCompatImageView = view.findViewById(R.id.actionCross)
        private val toolbarImage: AppCompatImageView = view.findViewById(R.id.leftImageView)
        /**
         * Nullable, so a layout without these buttons skips the listener and visibility calls.
         */
        private var trackBookingBtn: AppCompatButton? = view.findViewById(R.id.btn_track_booking)
        private var viewBookingBtn: AppCompatButton? = view.findViewById(R.id.btn_view_booking)

        /**
         * Order matters here. The sub view model and its observers must exist before
         * loadIntentDetailsFor dispatches to it, and the list stays hidden until loadData shows
         * it.
         */
        init {
            initSubViewModels()
            loadIntentDetailsFor(this@BookingDetailFragment)
            hideViews()
            initRecyclerView()
            setBottomButtonVisibility()
            setBottomButtonClickListeners()
            resolveInspectionTypeFor(this@BookingDetailFragment)
            initToolbarView()
        }

        private fun setBottomButtonClickListeners() {
            trackBookingBtn?.setOnClickListener {
                viewModel.dispatch(BookingDetailViewIntent.ViewEvent.TrackProgressButtonClicked)
            }
            viewBookingBtn?.setOnClickListener {
                viewModel.dispatch(BookingDetailViewIntent.ViewEvent.ViewBookingButtonClick)
            }
        }

        /**
         * Makes one of the two bottom buttons visible and the other gone. onCancelButtonConfirm
         * checks visibility to pick which one to relabel.
         */
        private fun setBottomButtonVisibility() {
            if (viewModel.isStoreFlow()) {
                viewBookingBtn?.visibility = View.VISIBLE
                trackBookingBtn?.visibility = View.GONE
            } else {
                trackBookingBtn?.visibility = View.VISIBLE
                viewBookingBtn?.visibility = View.GONE
            }
        }

        /**
         * STORE passes no home details, while any other type passes the appointment's
         * homeInspectionDetails. A null appointment updates nothing.
         */
        private fun updateViewAdapters(
            appointment: BookingAppointmentEntity?,
            actionType: BookingDetailViewIntent.BookingAppointmentViewIntent.ActionType,
            inspectionType: InspectionType
        ) {
            if (inspectionType == InspectionType.STORE) {
                appointment?.let {
                    mergeAdapterWrapper.updateData(
                        it,
                        actionType,
                        viewModel.isTrackBookingEnabled(),
                        viewModel.isTrackPageEnabled(),
                        viewModel.isBookingExpired(),
                        inspectionType,
                        null
                    )
                }
            } else {
                val inspectionHomeEntity = appointment?.homeInspectionDetails
                appointment?.let {
                    mergeAdapterWrapper.updateData(
                        it,
                        actionType,
                        viewModel.isTrackBookingEnabled(),
                        viewModel.isTrackPageEnabled(),
                        viewModel.isBookingExpired(),
                        inspectionType,
                        inspectionHomeEntity
                    )
                }
            }
        }

        /**
         * A null appointment returns early and keeps the list hidden. With a flow string, the type
         * is parsed from it, for example INSPECTION gives STORE. Without one, the fragment's
         * inspectionType is used, and nothing is updated if that is null.
         */
        fun loadData(
            appointment: BookingAppointmentEntity?,
            actionType: BookingDetailViewIntent.BookingAppointmentViewIntent.ActionType,
            flow: String?
        ) {
            val inspectionType = this@BookingDetailFragment.inspectionType
            if (appointment == null) return
            showViews()

            appointment?.let {
                if (flow == null) {
                    inspectionType?.let {
                        updateViewAdapters(appointment, actionType, inspectionType)
                    }
                } else {
                    updateViewAdapters(appointment, actionType, parseInspectionType(flow))
                }
            }
        }

        /**
         * Gives -1 when the adapter is empty.
         */
        private fun getLastItemPosition(): Int {
            return mergeAdapter.itemCount - 1
        }

        private fun hideViews() {
            recyclerView.visibility = View.GONE
        }

        private fun showViews() {
            recyclerView.visibility = View.VISIBLE
        }

        private fun initRecyclerView() {
            recyclerView.apply {
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                adapter = mergeAdapter
                // Click events from the adapters are observed on the view lifecycle and turned
                // into view model events or local actions.
                mergeAdapterWrapper.getClickEvents().observe(
                    viewLifecycleOwner,
                    Observer {
                        when (it) {
                            is BookingDetailAdapterWrapper.ItemClickEvent.OnMapClickEvent -> {
                                openMaps(it.lat, it.lng)
                            }
                            BookingDetailAdapterWrapper.ItemClickEvent.OnCallClickEvent -> {
                                handleCallAction()
                            }
                            is BookingDetailAdapterWrapper.ItemClickEvent.OnCustomerServiceButtonClickEvent -> {
                                openDialer(it.contactNumber)
                            }
                            BookingDetailAdapterWrapper.ItemClickEvent.OnVenueClickEvent -> {
                                // Scrolls to the final row of the merged list.
                                recyclerView.smoothScrollToPosition(getLastItemPosition())
                            }
                            BookingDetailAdapterWrapper.ItemClickEvent.OnViewBookingClickEvent -> {
                                viewModel.dispatch(BookingDetailViewIntent.ViewEvent.ViewBookingButtonClick)
                            }
                            BookingDetailAdapterWrapper.ItemClickEvent.OnHomeClickEvent -> {
                                trackEvent("book_appointment_tap_go_home")
                                viewModel.dispatch(BookingDetailViewIntent.ViewEvent.HomeButtonClick)
                            }
                            BookingDetailAdapterWrapper.ItemClickEvent.OnTrackProgressClickEvent -> {
                                viewModel.dispatch(BookingDetailViewIntent.ViewEvent.TrackProgressButtonClicked)
                            }
                            is BookingDetailAdapterWrapper.ItemClickEvent.OnManageBookingClickEvent -> {
                                viewModel.dispatch(BookingDetailViewIntent.ViewEvent.ManageBookingButtonClick(it.actions))
                            }
                        }
                    }
                )
            }
        }

        /**
         * Unlike onCancelButtonConfirm, only the my_ads source refreshes the draft here. The dial
         * step runs only when the view model has a centre; ACTION_DIAL opens the dialer with the
         * number filled in, without placing the call.
         */
        private fun handleCallAction() {
            trackEvent("book_appointment_tap_call_center")
            if (getBookingAppointment() != null && getSource() != null && getSource() == "my_ads") {
                bookingAppointmentViewModel.dispatch(
                    BookingDetailViewIntent.BookingAppointmentViewIntent
                        .ViewEvent.UpdateBookingDraft(getBookingAppointment())
                )
            }

            viewModel.getCentre()?.let { centre ->
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:" + centre.phone)
                startActivity(intent)
            }
        }

        /**
         * Cross taps send a different event in the USI flow.
         */
        private fun initToolbarView() {
            setToolbarText(true)
            actionCross.setOnClickListener {
                if (viewModel.isUSIFlow()) viewModel.dispatch(BookingDetailViewIntent.ViewEvent.ToolbarCrossClickedFromUSIBooking)
                else viewModel.dispatch(BookingDetailViewIntent.ViewEvent.ToolbarCrossClicked)
            }
        }

        fun getView(): View {
            return view
        }

        /**
         * Detaches the merge adapter from the RecyclerView before the view is destroyed.
         */
        fun onDestroyView() {
            recyclerView.adapter = null
        }

        override fun onRetryFailedRequest() {
            bookingAppointmentViewModel.dispatch(BookingDetailViewIntent.BookingAppointmentViewIntent.ViewEvent.RetryButtonClick)
        }

        private fun openDialer(number: String) {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$number")
            startActivity(intent)
        }

        private fun openMaps(lat : Double, lng : Double) {
            val gmmIntentUri: Uri = Uri.parse("geo:$lat,$lng")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            // Limits the geo intent to the Google Maps app package.
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
        }

        /**
         * Confirm path of the cancel dialog. For my_ads or self-inspection sources the draft is
         * refreshed, then the cancel is dispatched and the toolbar switches to the cancelled
         * title. Whichever bottom button is visible is relabelled and rebound to go home,
         * replacing its earlier listener.
         */
        fun onCancelButtonConfirm() {
            trackEvent("book_appointment_tap_booking_cancel")
            if (getBookingAppointment() != null && getSource() != null &&  (getSource() == "my_ads" || getSource() == "self_inspection_booking_page")) {
                bookingAppointmentViewModel.dispatch(
                    BookingDetailViewIntent.BookingAppointmentViewIntent
                        .ViewEvent.UpdateBookingDraft(getBookingAppointment())
                )
            }
            bookingAppointmentViewModel.dispatch(
                BookingDetailViewIntent.BookingAppointmentViewIntent.ViewEvent.CancelButtonConfirm
            )
            setToolbarText(false)
            if (trackBookingBtn?.visibility ==View.VISIBLE) {
                trackBookingBtn?.text = getString(R.string.back_to_home)
                trackBookingBtn?.setOnClickListener {
                    viewModel.dispatch(BookingDetailViewIntent.ViewEvent.HomeButtonClick)
                }
            } else if (viewBookingBtn?.visibility ==View.VISIBLE) {
                viewBookingBtn?.text = getString(R.string.back_to_home)
                viewBookingBtn?.setOnClickListener {
                    viewModel.dispatch(BookingDetailViewIntent.ViewEvent.HomeButtonClick)
                }
            }
        }

        /**
         * true shows the detail title and subtitle. false shows the cancelled title, clears the
         * subtitle and sets the cancelled icon. The true branch leaves the toolbar image as it is.
         */
        fun setToolbarText(isCancellable: Boolean) {
            if (isCancellable) {
                toolbarTitle.text = getString(R.string.booking_detail_title)
                toolbarSubtitle.text =
                    getString(R.string.booking_detail_subtitle)
            } else {
                toolbarTitle.text = resources.getString(R.string.booking_cancelled_title)
                toolbarSubtitle.text = ""
                toolbarImage.setImageDrawable(ContextCompat.getDrawable(
                                                                requireContext(),
                                                                R.drawable.ic_booking_cancelled
                    ))
            }
        }

        /**
         * Driven by renderViewState: shown on InFlight, hidden on Fetched and Error.
         */
        fun showLoadingView(isShowing: Boolean) {
            progressView.visibility = if (isShowing) View.VISIBLE else View.GONE
        }

    }


}
