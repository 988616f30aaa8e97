/*
 * Shows a lead's progress as a list of tracker stages, using a state/effect/event loop around
 * LeadTrackerViewModel. Booking details and a lead id are read from the activity intent and
 * navigation args, and a FetchLeadData event is sent. renderState then passes the fetched
 * LeadTrackerResponse to the inner view holder, which builds the merged adapter once and sets
 * which bottom buttons show. Adapter clicks come back as view events, tracking calls or a
 * customer-expectation bottom sheet, where a typed or suggested price is checked against a band
 * around the recommended price before it is submitted. The view model holds the shared price,
 * engagement and lead state that all of these paths read and write.
 */
package olx.com.autosposting.presentation.leadtracker.view

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import olx.com.autosposting.R
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.booking.entities.apiresponse.BookingAppointmentEntity
import olx.com.autosposting.domain.data.leadtracker.entities.LeadTrackerResponse
import olx.com.autosposting.domain.data.leadtracker.entities.Stage
import olx.com.autosposting.domain.data.leadtracker.entities.TrackerUserEngagement
import olx.com.autosposting.presentation.common.viewholder.BaseNetworkViewHolder
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus
import olx.com.autosposting.presentation.leadtracker.view.adapter.LeadTrackerMergeAdapter
import olx.com.autosposting.presentation.leadtracker.view.adapter.RVCustomerExpectChoiceListAdapter
import olx.com.autosposting.presentation.leadtracker.viewmodel.LeadTrackerViewModel
import olx.com.autosposting.presentation.leadtracker.viewmodel.intent.LeadTrackerViewIntent
import olx.com.customviews.toolbarview.CustomToolbarView

/**
 * The generic arguments tie this screen to its view holder, state, effect, event and view model
 * types. Continuous state arrives through renderState, and one-off effects arrive through
 * handleViewEffect.
 */
class LeadTrackerFragment :
    BaseMviFragment<LeadTrackerFragment.LeadTrackerViewHolder, LeadTrackerViewIntent.ViewState, LeadTrackerViewIntent.ViewEffect, LeadTrackerViewIntent.ViewEvent, LeadTrackerViewModel>() {

    /**
     * Reassigned on every showCustomerExpectationBottomSheet call, so it refers to the latest
     * sheet. As with any lateinit, reading it before the first call throws.
     */
    lateinit var customerExpectationBottomSheetDialog: BottomSheetDialog
    /**
     * Filled from the "booking_details" intent extra. It supplies the lead and booking ids for the
     * first fetch and for retries. When it is null, neither of those paths sends a fetch.
     */
    private var bookingDetails: BookingAppointmentEntity? = null
    /**
     * Passed with BackClicked. It stays empty unless the activity intent carries a "source" extra
     * at the time back is tapped.
     */
    var source: String = ""
    /**
     * Parsed only when the fragment has arguments. Only its leadId is read, in readIntentExtras,
     * for the self-inspection flow.
     */
    private var args: LeadTrackerFragmentArgs? = null


    /**
     * An inner class, so it can call the fragment's getViewModel, getString, trackEvent and
     * sendTrackEvent directly while owning the screen's views.
     */
    inner class LeadTrackerViewHolder(view: View) : BaseNetworkViewHolder(view) {

        private val progress: ProgressBar = view.findViewById(R.id.progressBar)
        private val toolbarView: CustomToolbarView = view.findViewById(R.id.toolbarView)
        private val rvTrackerDetails: RecyclerView = view.findViewById(R.id.lead_tracker_details)
        private val llButtonView: ConstraintLayout = view.findViewById(R.id.lead_tracker_bottom_buttons)
        private val btnUploadDoc: Button = llButtonView.findViewById(R.id.btn_upload_doc)
        private val btnBooking: Button = llButtonView.findViewById(R.id.btn_booking)
        private val bottomSeparator: View = view.findViewById(R.id.bottom_separator)
        private val tvButtonTopText: AppCompatTextView =
            view.findViewById(R.id.tv_button_top_text)

        /**
         * One adapter per holder. loadTrackerData attaches it only while the list has no adapter,
         * so setData runs only on the first bind.
         */
        private val adapter = LeadTrackerMergeAdapter()

        init {
            initializeViews()
        }

        /**
         * Both buttons start hidden until tracker data decides their visibility. Modify-booking
         * clicks go straight to navigation instead of through the view model.
         */
        private fun initializeViews() {

            btnUploadDoc.visibility = View.GONE
            btnBooking.visibility = View.GONE
            btnBooking.text = getString(R.string.modify_booking)
            btnBooking.setOnClickListener {
                trackEvent("mybookings_tap_modify_booking")
                navigateToBookingDetail()
            }
            toolbarView.setTitle(getString(R.string.lead_tracker_title))
            // The intent extra is re-read on every tap, and the source field is only overwritten
            // when the extra is present.
            toolbarView.backTapped = {
                requireActivity().intent?.extras?.getString("source")?.let {
                    source = it
                }
                getViewModel().processEvent(
                    LeadTrackerViewIntent.ViewEvent.BackClicked(
                        source
                    )
                )
                trackEvent("mybookings_tap_back")
            }
        }

        /**
         * A null response changes nothing on screen. Visibility updates run on every fetched
         * state, but the adapter setup below runs only on the first bind.
         */
        fun loadTrackerData(data: LeadTrackerResponse?) {
            data?.let {

                // singleOrNull gives null both when no "appointment" stage exists and when more
                // than one does. Either case hides the modify-booking button below.
                val appointmentStage = it.stages.singleOrNull { it.key == "appointment" }

                // Both the auction stage and its "priceCommunicatedToSeller" value are matched
                // with singleOrNull, so a missing or duplicated key stores null.
                getViewModel().setPriceCommunicatedToSeller(it.stages.singleOrNull { stage -> stage.key == "auction" }?.attributes?.values?.singleOrNull { eventValue -> eventValue.key == "priceCommunicatedToSeller" })

                btnBooking.visibility = if (appointmentStage?.completed == true) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                // Shown only for an existing, not-yet-completed appointment stage. For example, an
                // incomplete stage gives VISIBLE, while a completed or missing stage gives GONE.
                btnBooking.visibility =
                    if (appointmentStage != null && !appointmentStage.completed) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                // The caption above the buttons follows the upload-document button's visibility.
                tvButtonTopText.visibility = if (btnUploadDoc.visibility == View.VISIBLE) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // The separator is shown when at least one of the two bottom buttons is visible.
                bottomSeparator.visibility =
                    if (btnUploadDoc.visibility == View.VISIBLE || btnBooking.visibility == View.VISIBLE) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                // The layout manager is created once and reused on later binds.
                if (rvTrackerDetails.layoutManager == null) {
                    rvTrackerDetails.layoutManager =
                        LinearLayoutManager(this@LeadTrackerFragment.context, RecyclerView.VERTICAL, false)
                }
                // A null adapter marks the first bind. After that, new data only refreshes the
                // button visibility above.
                if (rvTrackerDetails.adapter == null) {
                    val auctionStage = it.stages.singleOrNull { it.key == "auction" }
                    // Scrolls to the index of the last stage. For example, 5 stages gives position
                    // 4.
                    scrollToAuctionView(rvTrackerDetails, it.stages)
                    getViewModel().setUserEngagement(auctionStage?.userEngagement)
                    getViewModel().setPriceCommunicatedMessage(auctionStage?.attributes?.values?.find { eventValue -> eventValue.key == "priceCommunicatedToSeller" }?.message)
                    getViewModel().setExpectedPrice(getViewModel().getRecommendedPrice().toString())
                    getViewModel().setCarId(it.carData?.carId)
                    // A missing engagement counts as not done.
                    adapter.setUserEngagementDone(getViewModel().getUserEngagement()?.done ?: false)
                    // The deal prompt is tracked only when the auction stage has an engagement the
                    // user has not yet completed.
                    auctionStage?.userEngagement?.let {
                        if (!it.done) {
                            sendTrackEvent(
                                "mybookings_deal_accept_reject",
                                mutableMapOf("field_name" to "close_the_deal")
                            )
                        }
                    }

                    adapter.setData(it)
                    // The listener is registered before the adapter is attached, so the first
                    // clicks already reach the observer.
                    initListener(adapter)
                    rvTrackerDetails.adapter = adapter.getMergedAdapter()


                }
            }
        }

        /**
         * Repeats the booking-based fetch. It does nothing when no booking details were read.
         */
        override fun onRetryFailedRequest() {
            bookingDetails?.let {
                fetchLeadData(it.leadId, it.bookingId)
            }
        }

        fun showLoadingView(isLoading: Boolean) {
            progress.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        private fun initListener(
            adapter: LeadTrackerMergeAdapter
        ) {
            // Observed with viewLifecycleOwner, so the observer is removed when the view is
            // destroyed. Because initListener runs only on the first bind, one observer is added
            // per adapter.
            adapter.getItemClickEvents().observe(viewLifecycleOwner, Observer {
                when (it) {
                    is LeadTrackerMergeAdapter.ItemClickEvent.OnCarDetailsClickEvent -> {
                        getViewModel().processEvent(LeadTrackerViewIntent.ViewEvent.CarDetailsClicked)
                    }
                    is LeadTrackerMergeAdapter.ItemClickEvent.OnStageExpandArrowClick -> {
                        sendTrackEvent(
                            "mybookings_status_expand",
                            mutableMapOf("field_name" to it.stageName)
                        )
                    }
                    is LeadTrackerMergeAdapter.ItemClickEvent.OnStageCollapseArrowClick -> {
                        sendTrackEvent(
                            "mybookings_status_contract",
                            mutableMapOf("field_name" to it.stageName)
                        )
                    }
                    is LeadTrackerMergeAdapter.ItemClickEvent.OnUserCloseDealResponse -> {
                        // item_price is the current expected price, or empty when it is null.
                        // chosen_option records accept or reject.
                        sendTrackEvent(
                            "mybookings_deal_cta",
                            mutableMapOf("field_name" to "close_the_deal", "item_price" to (getViewModel().getExpectedPrice() ?: ""), "chosen_option" to if(it.response) "accept" else "reject")
                        )
                        // Accept submits the view model's price for submission directly. Reject
                        // opens the sheet, which needs the engagement stored on first bind to be
                        // non-null because of the !!.
                        if (it.response) {
                            val expectedPrice = getViewModel().getPriceForSubmission() ?: ""
                            getViewModel().processEvent(LeadTrackerViewIntent.ViewEvent.CustomerExpectationSubmitted(expectedPrice))
                        } else {
                            showCustomerExpectationBottomSheet(getViewModel().getUserEngagement()!!)
                        }
                    }
                }
            })
        }

        private fun scrollToAuctionView(rvTrackerDetails: RecyclerView, stages: List<Stage>) {
            rvTrackerDetails.smoothScrollToPosition(stages.size - 1)
        }

        /**
         * Called from onDestroyView before super, so the list drops the adapter along with the
         * view.
         */
        fun clearRecyclerView() {
            rvTrackerDetails.adapter = null
        }

        fun getAdapter(): LeadTrackerMergeAdapter? {
            return adapter
        }

        fun getRvTrackerDetails(): RecyclerView {
            return rvTrackerDetails
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when no argument bundle exists, which leaves args null. The later leadId checks
        // treat null args as having no lead id.
        if (arguments != null) {
            args = LeadTrackerFragmentArgs.fromBundle(requireArguments())
        }
    }

    override fun onDestroyView() {
        getViewHolder()?.clearRecyclerView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page-open event is tracked before the fetch is requested.
        trackEvent("mybookings_page_open")

        // In the self-inspection flow, the stored lead id is fetched with an empty booking id and
        // the "self_inspection_auction" flow type. Otherwise the fetch relies on bookingDetails
        // already being set by readIntentExtras.
        if (getViewModel().isSelfInspectionFlow()) {
            fetchLeadData(getViewModel().getLeadID(), "", "self_inspection_auction")
        } else {
            bookingDetails?.let {
                fetchLeadData(it.leadId, it.bookingId)
            }
        }
    }

    /**
     * The "booking_details" and "lead_id" extras are each applied only when present.
     */
    override fun readIntentExtras() {

        requireActivity().intent?.extras?.getSerializable("booking_details")?.let {
            bookingDetails = it as BookingAppointmentEntity
            getViewModel().setBookingDetails(bookingDetails)
        }

        requireActivity().intent?.extras?.getString("lead_id")?.let {
            getViewModel().setLeadID(it)
        }

        // In the self-inspection flow, a navigation-arg leadId replaces the intent's lead id. An
        // empty value or the literal text "null" is ignored.
        if (getViewModel().isSelfInspectionFlow()) {
            if (!args?.leadId.isNullOrEmpty() && !args?.leadId.equals("null")) {
                getViewModel().setLeadID(args?.leadId)
            }
        }

    }

    /**
     * These overrides hand view-model values to the base class.
     */
    override fun getBookingStatus(): String? {
        return getViewModel().getBookingStatus()
    }

    override fun getAdId(): String? {
        return getViewModel().getAdId()
    }

    override fun getCarAttributes(): Map<String, CarAttributeValue>? {
        return getViewModel().getCarAttributes()
    }

    override fun getFlowType(): String? {
        return getViewModel().flowType
    }

    override fun getLeadId(): String? {
        return getViewModel().getLeadId()
    }

    /**
     * A fixed source name. It is also passed as the source when navigating to the booking detail.
     */
    override fun getSourceName(): String? {
        return "my_ads"
    }

    /**
     * Each effect from the view model is turned into a single navigation or activity action.
     */
    override fun handleViewEffect(viewEffect: LeadTrackerViewIntent.ViewEffect) {
        when (viewEffect) {
            LeadTrackerViewIntent.ViewEffect.NavigateToBookingDetail -> {
                navigateToBookingDetail()
            }
            is LeadTrackerViewIntent.ViewEffect.NavigateToLeadTrackerCarDetail -> {
                navigateToLeadTrackerCarDetail(viewEffect.leadId, viewEffect.bookingId)
            }
            LeadTrackerViewIntent.ViewEffect.Back -> {
                onBackPressed()
            }
            // Only runs while the fragment is attached to an activity. It sets the result code
            // before finishing.
            LeadTrackerViewIntent.ViewEffect.ExitFlow -> {
                activity?.let {
                    requireActivity().setResult(11077)
                    it.finish()
                }
            }
        }
    }

    /**
     * Passes the fixed source name and the view model's flow type as navigation arguments.
     */
    private fun navigateToBookingDetail() {
        navigate(
            LeadTrackerFragmentDirections.actionLeadTrackerFragmentToBookingDetailFragment(
                getSourceName(), getFlowType()
            )
        )
    }

    override fun getScreenName(): String {
        return "my_booking_tracker"
    }

    /**
     * Nothing is drawn while the view holder is null. Every status clears or sets the error view
     * together with the progress bar.
     */
    override fun renderState(it: LeadTrackerViewIntent.ViewState) {
        getViewHolder()?.let { holder ->
            when (it.fetchStatus) {
                FetchStatus.InFlight -> {
                    holder.showLoadingView(true)
                    holder.bindViewError(null)
                }
                FetchStatus.Fetched -> {
                    holder.showLoadingView(false)
                    holder.bindViewError(null)
                    // A fetched state without data leaves the list as it is, which lets a
                    // price-submission result update the screen without reloading the tracker.
                    if (it.data != null) {
                        holder.loadTrackerData(it.data)
                    }
                    if (it.customerExpectationResponse != null) {
                        // On success, the adapter shows the submitted price next to the view
                        // model's expected price and marks the engagement done. On failure, a
                        // toast shows the error text, or an empty string when that text is null.
                        if (it.customerExpectationResponse.customerExpectationResponse.success) {
                            getViewHolder()?.getAdapter()?.updateExpectedPrice(it.customerExpectationResponse.expectedPrice, getViewModel().getExpectedPrice())
                            getViewHolder()?.getAdapter()?.setUserEngagementDone(true)
                        } else if (it.customerExpectationResponse.errorx != null) {
                            Toast.makeText(requireContext(), it.customerExpectationResponse.errorx.error ?: "", Toast.LENGTH_LONG).show()
                        }
                    }
                }
                is FetchStatus.Error -> {
                    holder.showLoadingView(false)
                    // The error view's retry reaches onRetryFailedRequest in the holder.
                    holder.bindViewError(it.fetchStatus.errorType)
                }
            }
        }
    }


    override fun getViewModel(): LeadTrackerViewModel {
        // A new provider is created on each call, but it returns the same fragment-scoped view
        // model instance every time, so state set through one call is seen by the others.
        val viewModel =  ViewModelProvider(this)[LeadTrackerViewModel::class.java]
        return viewModel
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_lead_tracker
    }

    override fun createViewHolder(containerView: View): LeadTrackerViewHolder {
        return LeadTrackerViewHolder(containerView)
    }

    private fun sendTrackEvent(eventName: String, extraInfo: Map<String, Any>) {
        // Every tracking call passes its extras through buildTrackingParams and sends the result
        // as a TrackEvent view event.
        getViewModel().processEvent(LeadTrackerViewIntent.ViewEvent.TrackEvent( eventName, buildTrackingParams(extraInfo)))
    }

    /**
     * flowType defaults to null for the booking-based fetches.
     */
    private fun fetchLeadData(leadId: String?, bookingId: String?, flowType: String? = null) {
        getViewModel().processEvent(LeadTrackerViewIntent.ViewEvent.FetchLeadData(leadId, bookingId, flowType))
    }

    private fun navigateToLeadTrackerCarDetail(leadId: String?, bookingId: String?) {
        navigate(
            LeadTrackerFragmentDirections.actionLeadTrackerFragmentToLeadTrackerCarDetailFragment(
                leadId, bookingId
            )
        )
    }

    // Scrolls the tracker list to its last item
    private fun scrollToEnd(fragment: LeadTrackerFragment) {
        // The target position falls back to 0 when the list has no adapter.
        fragment.getViewHolder()?.getRvTrackerDetails()?.let { rvTrackerDetails ->
            rvTrackerDetails.smoothScrollToPosition(
                fragment.getViewHolder()?.getRvTrackerDetails()?.adapter?.itemCount ?: 0
            )
        }
    }

    fun getBookingDetails(): BookingAppointmentEntity? {
        return bookingDetails
    }

    /**
     * Builds a new dialog on every call and shows it before its views are looked up. The
     * horizontal list shows the engagement's price suggestions.
     */
    fun showCustomerExpectationBottomSheet(engagement: TrackerUserEngagement) {
        customerExpectationBottomSheetDialog =
            BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)
        customerExpectationBottomSheetDialog.setContentView(R.layout.bottom_sheet_customer_expectation)
        customerExpectationBottomSheetDialog.show()


        val customerExpectationChoiceListAdapter =
            RVCustomerExpectChoiceListAdapter(
                engagement.userInput.priceSuggestions,
            )
        // If the list view is missing, the suggestion adapter is still passed on to setup, where
        // its selection is observed.
        customerExpectationBottomSheetDialog.findViewById<RecyclerView>(R.id.rv_price_suggestions)?.let { rvCxExpect ->
            rvCxExpect.adapter = customerExpectationChoiceListAdapter
            rvCxExpect.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        }

        setupCustomerExpectationBottomSheet(
            customerExpectationChoiceListAdapter,
            customerExpectationBottomSheetDialog,
            engagement
        )

    }

    private fun setupCustomerExpectationBottomSheet(
        customerExpectationChoiceListAdapter: RVCustomerExpectChoiceListAdapter,
        customerExpectationBottomSheetDialog: BottomSheetDialog,
        engagement: TrackerUserEngagement
    ) {

        // Clicks on the sheet's root are sent to the tracking handler.
        customerExpectationBottomSheetDialog.findViewById<ConstraintLayout>(R.id.cl_customer_expectation_root)
            ?.setOnClickListener {
                onBottomSheetRootClick(this, it)
            }

        // When the tracker list's bottom edge moves up, for example from 1800 to 1200, a scroll to
        // the end is posted 100 ms later. The listener is removed when the sheet is dismissed, so
        // repeated openings do not stack listeners.
        getViewHolder()?.let {
            val layoutListener =
                View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    if (bottom < oldBottom) {
                        getViewHolder()?.getRvTrackerDetails()?.postDelayed({ scrollToEnd(this) }, 100)
                    }
                }
            it.getRvTrackerDetails().addOnLayoutChangeListener(layoutListener)
            customerExpectationBottomSheetDialog.setOnDismissListener { _ ->
                it.getRvTrackerDetails().removeOnLayoutChangeListener(layoutListener)
            }
        }

        val tvTitle: TextView? =
            customerExpectationBottomSheetDialog.findViewById(R.id.tv_expectation_title)
        val tvSubtitle: TextView? =
            customerExpectationBottomSheetDialog.findViewById(R.id.tv_expectation_input_label)
        val tvCurrency: TextView? =
            customerExpectationBottomSheetDialog.findViewById(R.id.tv_currency)
        val amountEntry: EditText? =
            customerExpectationBottomSheetDialog.findViewById(R.id.et_expected_price)
        val tvErrorMsg: TextView? =
            customerExpectationBottomSheetDialog.findViewById(R.id.tv_price_hint)
        val btnConfirm: Button? =
            customerExpectationBottomSheetDialog.findViewById(R.id.btn_submit_expected_price)
        // The price field gets focus as soon as the sheet is set up.
        amountEntry?.requestFocus()
        // Tapping the field clears any selected suggestion.
        amountEntry?.setOnClickListener{
            onAmountFieldClick(customerExpectationChoiceListAdapter, it)
        }

        btnConfirm?.setOnClickListener {
            submitCustomerExpectation(this, amountEntry, it)
        }

        if (TextUtils.isEmpty(amountEntry?.text)) {
            amountEntry?.setText(getViewModel().getExpectedPrice() ?: "")
            updatePriceHint(
                customerExpectationBottomSheetDialog,
                engagement,
                getViewModel().getUserEngagement()?.userInput?.priceSuggestions?.firstOrNull() ?: ""
            )
        }

        amountEntry?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Commas are stripped before the text is stored, so "2,50,000" is saved as "250000".
            // The raw text goes to updatePriceHint, which strips commas on its own.
            override fun afterTextChanged(s: Editable?) {
                getViewModel().setExpectedPrice(s.toString().replace(",", ""))
                updatePriceHint(
                    customerExpectationBottomSheetDialog,
                    engagement,
                    s.toString()
                )
            }
        })

        // These texts are applied only when userInput is non-null. The input label is rendered as
        // HTML.
        engagement.userInput?.apply {
            tvTitle?.text = title
            tvSubtitle?.text = HtmlCompat.fromHtml(inputLabel, 0)
            tvCurrency?.text = currency

        }

        // Observes the adapter created for this sheet with viewLifecycleOwner, so a new observer
        // is added each time a sheet is opened.
        customerExpectationChoiceListAdapter.getSelectedPrice().observe(viewLifecycleOwner, Observer {
            onRecommendedPriceSelected(this, amountEntry, customerExpectationBottomSheetDialog, engagement, it)
        })
    }

    /**
     * The submitted value is the view model's price for submission, while the tracking event
     * records the field's text. The keyboard is hidden through the entry's window token before the
     * sheet is dismissed.
     */
    private fun submitCustomerExpectation(
        fragment: LeadTrackerFragment,
        amountEntry: EditText?,
        view: View
    ) {
        val expectedPrice = fragment.getViewModel().getPriceForSubmission() ?: ""
        fragment.getViewModel()
            .processEvent(LeadTrackerViewIntent.ViewEvent.CustomerExpectationSubmitted(expectedPrice))

        fragment.sendTrackEvent(
            "mybookings_tap_submit",
            mutableMapOf("field_name" to "expected_price", "chosen_option" to (amountEntry?.text).toString())
        )

        fragment.hideKeyboard(amountEntry)

        dismissCustomerExpectationBottomSheet()
    }

    fun dismissCustomerExpectationBottomSheet() {
        customerExpectationBottomSheetDialog.dismiss()
    }

    /**
     * Sorts the entered price into three bands around the recommended price. For example, with a
     * 10 percent range and a recommendation of 200000, the bounds are 220000 and 180000. An entry
     * of 230000 gets the high hint, 170000 gets the low hint and a non-clickable button, and
     * 200000 gets the in-range hint. Entries exactly on a bound fall into the high or low branch.
     */
    fun updatePriceHint(
        customerExpectationBottomSheetDialog: BottomSheetDialog,
        engagement: TrackerUserEngagement,
        expectedPrice: String,
    ) {

        val submitBtn = customerExpectationBottomSheetDialog.findViewById<Button>(R.id.btn_submit_expected_price)
        val hintTxt = customerExpectationBottomSheetDialog.findViewById<TextView>(R.id.tv_price_hint)

        val percentageValue = engagement.userInput.priceRangePercentage.toDouble() / 100

        val recommendedPrice: Double? = getViewModel().getRecommendedPrice()

        // For example, "1,80,000" parses as 180000.0. Text that is empty or not a number returns
        // early, leaving the button and hint as they were.
        val enteredPrice = expectedPrice.replace(",", "").toDoubleOrNull() ?: return

        val higherThreshold = (recommendedPrice?.times((1 + percentageValue)))
        val lowerThreshold = (recommendedPrice?.times((1 - percentageValue)))

        when {

            (enteredPrice >= higherThreshold!!) -> {
                submitBtn?.isClickable = true
                submitBtn?.setBackgroundColor(
                    ContextCompat.getColor(
                        submitBtn.context,
                        R.color.submit_button_enabled
                    )
                )
                hintTxt?.apply {
                    setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.price_hint_out_of_range
                        )
                    )
                    text = engagement.userInput.highHint
                }
            }
            (enteredPrice <= lowerThreshold!!) -> {
                submitBtn?.isClickable = false
                submitBtn?.setBackgroundColor(
                    ContextCompat.getColor(
                        submitBtn.context,
                        R.color.submit_button_disabled
                    )
                )
                hintTxt?.apply {
                    text = engagement.userInput.lowHint
                    setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.price_hint_out_of_range
                        )
                    )
                }
            }
            else -> {
                submitBtn?.isClickable = true
                submitBtn?.setBackgroundColor(
                    ContextCompat.getColor(
                        submitBtn.context,
                        R.color.submit_button_enabled
                    )
                )
                hintTxt?.apply {
                    text = HtmlCompat.fromHtml(engagement.userInput.rangeHint, 0)
                    setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.price_hint_in_range
                        )
                    )
                }
            }
        }

    }

    /**
     * Returns early when the fragment is not added, and acts only while it has a view. A null
     * entry passes a null window token.
     */
    private fun hideKeyboard(amountEntry: EditText?) {
        if (!isAdded) return // Fragment not attached
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        view?.let {
            imm.hideSoftInputFromWindow(amountEntry?.windowToken, 0)
        }
    }

    /**
     * Setting the text also fires the text watcher, which stores the price in the view model and
     * updates the hint. The explicit updatePriceHint call then applies the same hint again.
     */
    private fun onRecommendedPriceSelected(
        fragment: LeadTrackerFragment,
        amountEntry: EditText?,
        customerExpectationBottomSheetDialog: BottomSheetDialog,
        engagement: TrackerUserEngagement,
        selectedPrice: String
    ) {
        // The tracked price is the suggestion the user selected.
        val recommendedPrice = selectedPrice

        fragment.sendTrackEvent(
            "mybookings_select_rec_price",
            mutableMapOf("chosen_option" to recommendedPrice)
        )
        amountEntry?.setText(selectedPrice)
        updatePriceHint(
            customerExpectationBottomSheetDialog,
            engagement,
            selectedPrice
        )
    }

    /**
     * The "select" event is always sent. The "complete" event is sent with the current price for
     * submission, or an empty string when it is null, unless the clicked view is the price field.
     */
    private fun onBottomSheetRootClick(fragment: LeadTrackerFragment, it: View){
        fragment.sendTrackEvent("mybookings_expected_price_select", mutableMapOf())
        if (it.id == R.id.et_expected_price) return
        val recommendedPrice = getViewModel().getPriceForSubmission() ?: ""

        fragment.sendTrackEvent(
            "mybookings_expected_price_complete",
            mutableMapOf("chosen_option" to recommendedPrice)
        )
    }

    /**
     * booking_status is included only when the view model has a tracking booking status.
     */
    private fun trackEvent(eventName: String){
        val extraInfo = HashMap<String, Any>()
        getViewModel().getTrackingBookingStatus()?.let {
            extraInfo.put("booking_status", it)
        }
        sendTrackEvent(eventName, extraInfo)
    }

    /**
     * Clears the chosen suggestion so that it no longer appears selected once the user starts
     * editing the field by hand.
     */
    private fun onAmountFieldClick(customerExpectationChoiceListAdapter: RVCustomerExpectChoiceListAdapter, it: View) {
        customerExpectationChoiceListAdapter.resetSelection()
    }

}
