/*
 * Runs the auction quote screen. When the view is ready, the fragment creates two child view
 * models, one for price prediction and one for quote configuration, and sends a fetch event to
 * each. Their observed states fill a merged RecyclerView adapter held by the inner view holder.
 * Clicks from that adapter become tracking calls, navigation, or events for the main view model.
 * The main view model's effects drive exit, the move to the lead tracker, the callback
 * confirmation dialog, and the progress overlay. A callback needs a phone number: without one, a
 * pending flag is stored and the user is sent to the user details screen, and the callback is
 * resumed when the view is ready again.
 */
package olx.com.autosposting.presentation.auction.view

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import autosposting.R
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import helpers.AlertDialogHelper
import java.lang.ref.WeakReference
import repository.AbTestService
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.auction.entities.Quote
import olx.com.autosposting.domain.data.common.AutosPostingDraft
import olx.com.autosposting.domain.data.valuation.entities.apiresponse.SIPricePredictionResponseEntity
import olx.com.autosposting.presentation.auction.adapter.AuctionQuoteConfigAdapterWrapper
import olx.com.autosposting.presentation.auction.viewmodel.AuctionPricePredictionViewModel
import olx.com.autosposting.presentation.auction.viewmodel.AuctionQuoteConfigViewModel
import olx.com.autosposting.presentation.auction.viewmodel.intents.AuctionQuoteViewIntent
import olx.com.autosposting.presentation.common.viewholder.BaseNetworkViewHolder
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus
import olx.com.autosposting.presentation.navigation.AutoPostingNavigation
import olx.com.autosposting.presentation.valuation.viewmodel.AuctionQuoteViewModel

/**
 * Wires the view holder, state, effect, event, and view model types into the generic base
 * fragment, which calls createViewHolder, onViewReady, and handleViewEffect.
 */
class AuctionQuoteFragment : BaseFragment<AuctionQuoteFragment.AuctionQuoteFragmentVH,
        AuctionQuoteViewIntent.ViewState,
        AuctionQuoteViewIntent.ViewEffect,
        AuctionQuoteViewIntent.ViewEvent,
        AuctionQuoteViewModel>() {

    lateinit var autoPostingNavigation: AutoPostingNavigation

    /**
     * Assigned in onAttach, which runs before the view holder is built, so it is already set when
     * addAdaptersToMergeAdapter reads the draft from it.
     */
    lateinit var bookingDraftRepository: AbTestService

    /**
     * Both child view models are assigned only in initSubViewModels, which runs from onViewReady.
     * Sending an event before that throws UninitializedPropertyAccessException.
     */
    private lateinit var auctionPricePredictionViewModel: AuctionPricePredictionViewModel
    private lateinit var auctionQuoteConfigViewModel: AuctionQuoteConfigViewModel

    /**
     * Stays null when the fragment was created without arguments.
     */
    private var fragmentArgs: AuctionQuoteFragmentArgs? = null
    override fun getLayoutResId(): Int = R.layout.fragment_auction_quote

    /**
     * Builds a new provider on every call, but the provider returns the same instance scoped to
     * this fragment, so every call shares one view model and its state.
     */
    override fun getViewModel(): AuctionQuoteViewModel {
        return ViewModelProvider(this).get(AuctionQuoteViewModel::class.java)
    }

    override fun createViewHolder(containerView: View): AuctionQuoteFragmentVH = AuctionQuoteFragmentVH(containerView)

    /**
     * Left empty: what the screen shows comes from the two child view models' observers and from
     * effects, not from the main view model's state.
     */
    override fun renderState(viewState: AuctionQuoteViewIntent.ViewState) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        bookingDraftRepository = AbTestService()
        // Bundle parsing is skipped when no arguments were supplied, so fromBundle never runs on a
        // missing bundle.
        if (arguments != null) {
            fragmentArgs = AuctionQuoteFragmentArgs.fromBundle(requireArguments())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result from the user details request triggers the callback whatever the result code
        // is.
        if (requestCode == REQUEST_USER_DETAILS) {
            getViewHolder()?.requestCallback()
        }
    }

    override fun handleViewEffect(viewEffect: AuctionQuoteViewIntent.ViewEffect) {
        when (viewEffect) {
            AuctionQuoteViewIntent.ViewEffect.Exit -> {
                // Sets 11074 as the activity result before finishing, so the caller receives that
                // code.
                requireActivity().setResult(11074)
                requireActivity().finish()
            }
            AuctionQuoteViewIntent.ViewEffect.NavigateToNextScreen -> navigateToLeadTracker()
            // The adapter's callback view is refreshed first, then the confirmation dialog is
            // shown over it.
            AuctionQuoteViewIntent.ViewEffect.UpdatedCallBackView -> {
                getViewHolder()?.mergeAdapterWrapper?.updateCallbackView()
                showCallbackDialog()
            }
            AuctionQuoteViewIntent.ViewEffect.Back -> showExitDialog()
            is AuctionQuoteViewIntent.ViewEffect.ShowFragmentProgressBar -> {
                getViewHolder()?.let {
                    it.showProgressBarView(true)
                    it.showTransparentBgView(true)
                }
            }
            is AuctionQuoteViewIntent.ViewEffect.HideFragmentProgressBar -> {
                getViewHolder()?.let {
                    it.showProgressBarView(false)
                    it.showTransparentBgView(false)
                }
            }
        }
    }

    /**
     * Runs on every view creation, so data is fetched again each time the view comes back. A
     * pending callback resumes only if the flag is set and a phone number now exists. The flag is
     * cleared before the request so that a later view creation does not send it twice.
     */
    override fun onViewReady() {
        getViewHolder()?.let {
            loadInitialData()
            if (getViewModel().isCallbackRequested() && !TextUtils.isEmpty(getViewModel().getPhoneNumber())) {
                getViewModel().setCallbackRequested(false)
                it.requestCallback()
            }
        }
    }

    override fun onDestroyView() {
        getViewHolder()?.onDestroyView()
        super.onDestroyView()
    }

    override fun getEntryPoint(): String {
        return ""
    }

    override fun getPageSource(): String {
        return ""
    }

    override fun getCarAttributes(): Map<String, CarAttributeValue> {
        return getViewModel().getCarAttributes()
    }

    override fun getFlowType2(): String {
        return getViewModel().getFlowType()
    }

    override fun getLeadId2(): String {
        return getViewModel().getLeadId()
    }

    override fun getTrackingId(): String {
        return getViewModel().getTrackingId()
    }

    override fun getScreenName(): String {
        return "valuation_complete"
    }

    /**
     * Only tracks and forwards the Back event. Whether the exit dialog appears depends on the view
     * model emitting the Back effect.
     */
    override fun onBackPressed() {
        trackEvent("valuation_tap_back")
        getViewModel().processEvent(AuctionQuoteViewIntent.ViewEvent.Back)
    }

    /**
     * The local strings are passed to buildPopUp under the DIRECT_AUCTION_EXIT key, and the texts
     * actually shown come from the returned value. The returned actions must hold exactly one
     * POSITIVE and one NEGATIVE entry, otherwise single throws.
     */
    private fun showExitDialog() {
        sendTrackEvent("self_inspection_popup_shown", mapOf(PAGE_FIELD to DROPOFF_AUCTION_QUOTE))
        val title = resources.getString(R.string.auction_quote_exit_dialog_title)
        val desc = resources.getString(R.string.auction_quote_exit_dialog_subtitle)
        val positive = resources.getString(R.string.auction_quote_exit_dialog_positive_button_text)
        val negative = resources.getString(R.string.auction_quote_exit_dialog_negative_button_text)
        val value = getViewModel().buildPopUp("DIRECT_AUCTION_EXIT", title, desc, positive, negative)
        val titleString = value.title
        val descString = value.desc
        val positiveString = value.actions.single { it.type == POSITIVE_ACTION }.title
        val negativeString = value.actions.single { it.type == NEGATIVE_ACTION }.title
        // The positive button goes to the lead tracker and the negative one sends the Exit event.
        // Both buttons log the chosen label first.
        AlertDialogHelper.show(requireContext(), titleString, descString, positiveString, negativeString,
                {
                    sendTrackEvent("self_inspection_popup_tap_cta", mapOf(PAGE_FIELD to DROPOFF_AUCTION_QUOTE, CHOSEN_OPTION to positiveString))
                    navigateToLeadTracker()
                }, {
            sendTrackEvent("self_inspection_popup_tap_cta", mapOf(PAGE_FIELD to DROPOFF_AUCTION_QUOTE, CHOSEN_OPTION to negativeString))
            getViewModel().processEvent(AuctionQuoteViewIntent.ViewEvent.Exit)
        }, "DIRECT_AUCTION_EXIT", false, value.showOldPopUp)
    }

    /**
     * The child view models must be created and observed before the two events are sent, because
     * the send methods use the lateinit fields.
     */
    private fun loadInitialData() {
        initSubViewModels()
        sendConfigEvent(AuctionQuoteViewIntent.AuctionQuoteConfigDataViewIntent.ViewEvent.FetchAuctionQuoteConfig)
        sendPricingEvent(
                AuctionQuoteViewIntent.AuctionQuotePricingViewIntent.ViewEvent.PostVehicleDataAndPredictPrice
        )
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop with the view. A recreated view
     * registers fresh ones on the same fragment-scoped view model instances.
     */
    private fun initSubViewModels() {
        auctionPricePredictionViewModel = ViewModelProvider(this).get(AuctionPricePredictionViewModel::class.java)
        auctionQuoteConfigViewModel = ViewModelProvider(this).get(AuctionQuoteConfigViewModel::class.java)
        auctionPricePredictionViewModel.viewStates().observe(viewLifecycleOwner, pricingStateObserver)
        auctionQuoteConfigViewModel.viewStates().observe(viewLifecycleOwner, configStateObserver)
    }

    private fun showPricePrediction(pricePredictionEntity: SIPricePredictionResponseEntity) {
        getViewHolder()?.loadPricePredictionData(pricePredictionEntity)
    }

    private fun sendPricingEvent(event: AuctionQuoteViewIntent.AuctionQuotePricingViewIntent.ViewEvent) {
        auctionPricePredictionViewModel.processEvent(event)
    }

    private fun sendConfigEvent(event: AuctionQuoteViewIntent.AuctionQuoteConfigDataViewIntent.ViewEvent) {
        auctionQuoteConfigViewModel.processEvent(event)
    }

    /**
     * Initialized at construction, so the observer exists before initSubViewModels registers it.
     */
    private val pricingStateObserver = Observer<AuctionQuoteViewIntent.AuctionQuotePricingViewIntent.ViewState> {
        handlePricingState(it)
    }

    /**
     * Clears the pending callback flag so that coming back from the lead tracker does not fire a
     * stale callback request. The first directions argument is null and the second is the lead id.
     */
    private fun navigateToLeadTracker() {
        getViewModel().setCallbackRequested(false)
        navigate(
                AuctionQuoteFragmentDirections.actionAuctionQuoteFragmentToLeadTrackerFragment(
                        null,
                        getViewModel().getLeadId()
                )
        )
    }

    /**
     * With no map, default tracking params are sent. With a map, getTrackingParams builds the
     * params from it.
     */
    private fun sendTrackEvent(
            eventName: String,
            map: Map<String, Any>? = null
    ) {
        getViewModel().processEvent(
                AuctionQuoteViewIntent.ViewEvent.TrackEvent(
                        eventName,
                        if (map == null) getDefaultTrackingParams() else getTrackingParams(map)
                )
        )
    }

    /**
     * Nothing happens if either the view holder or the state is null. Every branch clears the
     * error view with bindViewError(null).
     */
    private fun handlePricingState(state: AuctionQuoteViewIntent.AuctionQuotePricingViewIntent.ViewState?) {
        getViewHolder()?.run {
            state?.run {
                when (fetchStatus) {
                    // While loading, the animated loader is shown and the list is hidden.
                    FetchStatus.InFlight -> {
                        bindViewError(null)
                        showAnimatedLoadingView(true)
                        showDataView(false)
                    }
                    FetchStatus.Fetched -> {
                        // Fetched requires non-null data. The celebration plays only when
                        // predictions is non-empty: for example, three predictions play it, while
                        // an empty or null list skips it. The loader is hidden last.
                        showPricePrediction(state.data!!)
                        bindViewError(null)
                        showDataView(true)
                        if (state.data?.predictions.orEmpty().isNotEmpty()) {
                            showCelebratoryAnimation()
                        }
                        showAnimatedLoadingView(false)
                    }
                    is FetchStatus.Error -> {
                        // Error renders state.data in the same way as Fetched, so an error state
                        // is expected to carry data, but no celebration plays.
                        showAnimatedLoadingView(false)
                        showPricePrediction(state.data!!)
                        bindViewError(null)
                        showDataView(true)
                    }
                }
            }
        }
    }

    private val configStateObserver = Observer<AuctionQuoteViewIntent.AuctionQuoteConfigDataViewIntent.ViewState> {
        handleConfigState(it)
    }

    /**
     * Only Fetched shows the config, and Error is only tracked. Any other status, such as
     * InFlight, changes nothing.
     */
    private fun handleConfigState(state: AuctionQuoteViewIntent.AuctionQuoteConfigDataViewIntent.ViewState?) {
        getViewHolder()?.run {
            state?.run {
                val isFetchSuccess = fetchStatus == FetchStatus.Fetched
                if (isFetchSuccess) {
                    showAuctionConfig(state.data?.quoteScreen)
                } else if (fetchStatus is FetchStatus.Error) {
                    trackEvent("valuation_error_shown")
                }
            }
        }
    }

    /**
     * A null quoteScreen, or a missing view holder, leaves the list unchanged.
     */
    private fun showAuctionConfig(quote: Quote?) {
        getViewHolder()?.let { holder ->
            quote?.let {
                holder.loadAuctionConfigData(quote)
            }
        }
    }

    /**
     * The click listener captures alert while it is still null. It is assigned right after create,
     * before the dialog can be shown. Because the dialog is not cancelable, the exit icon is the
     * only way to close it.
     */
    fun showCallbackDialog() {
        var alert: AlertDialog? = null
        val builder: AlertDialog.Builder = AlertDialog.Builder(
                requireContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar
        )
        val v = LayoutInflater.from(context)
                .inflate(R.layout.dialog_request_callback_recvd, null)
        val button = v.findViewById<View>(R.id.iv_callback_dialog_exit)
        button.setOnClickListener { alert?.dismiss() }
        builder.setView(v)
        builder.setCancelable(false)
        val dialog = builder.create()
        alert = dialog
        dialog.show()
    }

    /**
     * Kotlin initializes the properties in declaration order before the init block, so every view
     * that initLoader, initRecyclerView, and initBottomSheet touch is already bound when they run.
     */
    inner class AuctionQuoteFragmentVH(view: View) : BaseNetworkViewHolder(view) {
        private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

        private val recyclerView: RecyclerView = view.findViewById(R.id.rv_auction_quote_config)
        private val flCelebratoryAnim: FrameLayout = view.findViewById(R.id.fl_celebratory_anim)
        private val lottieCelebrationView: LottieAnimationView = view.findViewById(R.id.lav_anim_celebration)
        /**
         * Public, so the fragment can refresh the callback view from handleViewEffect.
         */
        val mergeAdapterWrapper = AuctionQuoteConfigAdapterWrapper()
        private val mergeAdapter = mergeAdapterWrapper.getMergeAdapter()
        private val progressView: View = view.findViewById(R.id.progressView)

        private val animatedProgressView: View = view.findViewById(R.id.animatedProgressView)
        private val ivProgress: AppCompatImageView = animatedProgressView.findViewById(R.id.iv_valuating_car)
        private val tvValuatingCar: AppCompatTextView = animatedProgressView.findViewById(R.id.tv_valuating_car)
        private val progress: ProgressBar = view.findViewById(R.id.progress_valuating_car)
        private val tvProgress: AppCompatTextView = view.findViewById(R.id.tv_progress)

        private val bottomSheet: AuctionBottomSheetView = view.findViewById(R.id.auction_tnc_view)
        private val transparentBg: View = view.findViewById(R.id.semi_transparent_bg)
        /**
         * Set in initBottomSheet during init. It is read by showBottomSheet and onDestroyView.
         */
        private lateinit var bottomSheetBehavior: BottomSheetBehavior<AuctionBottomSheetView>

        init {
            initLoader()
            initRecyclerView()
            initBottomSheet()
        }

        fun showTransparentBgView(show: Boolean) {
            transparentBg.visibility = if (show) View.VISIBLE else View.GONE
        }

        /**
         * The callback is kept in a field so that onDestroyView can remove the same instance
         * later.
         */
        private fun initBottomSheet() {
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED)
                        // Logged on every move into the collapsed state, including collapses
                        // triggered by showBottomSheet.
                        trackEvent("self_inspection_tnc_contract")
                }
            }
            // The sheet starts collapsed and hidden. showBottomSheet makes it visible only when it
            // expands the sheet from the collapsed state.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            bottomSheet.visibility = View.GONE
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback!!)
        }

        /**
         * The progress counter starts as soon as the view holder is built, before any fetch result
         * arrives.
         */
        private fun initLoader() {
            tvValuatingCar.text = requireContext().getString(R.string.valuating_your_car)
            Glide.with(requireContext()).load(R.drawable.valuating_car).into(ivProgress)
            startValuingCarProgress()
        }

        private fun initRecyclerView() {
            recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // The child adapters are added to the merge adapter before it is attached to the
            // RecyclerView.
            addAdaptersToMergeAdapter()
            recyclerView.adapter = mergeAdapter

            // Click events are observed with viewLifecycleOwner, so the observer ends with the
            // view.
            mergeAdapterWrapper.getItemClickEvent().observe(viewLifecycleOwner) {
                when (it) {
                    is AuctionQuoteConfigAdapterWrapper.ItemClickEvent.OnStartAuctionClickEvent -> {
                        sendTrackEvent("self_inspection_tap_continue", mapOf(PAGE_FIELD to START_AUCTION))
                        // The source string embeds the view model's source tag. For example, the
                        // tag abc gives direct-auction-abc-auction-start.
                        startAuction("direct-auction-" + getViewModel().getSourceTag() + "-auction-start")
                    }
                    is AuctionQuoteConfigAdapterWrapper.ItemClickEvent.OnPriceShown -> {
                        // updateLead is sent on every price event, even when no price is shown,
                        // and its min and max may be null. A shown price is tracked only when
                        // displayPrice is present.
                        updateLead("direct-auction-" + getViewModel().getSourceTag() + "-price-shown", it.minPrice, it.maxPrice)
                        if (it.isShown) {
                            if (it.displayPrice != null)
                                trackEvent("valuation_prices_shown", mapOf(SUGGESTED_PRICE to it.displayPrice))
                        } else {
                            trackEvent("valuation_no_quote_generated")
                        }
                    }
                    is AuctionQuoteConfigAdapterWrapper.ItemClickEvent.OnCrossClickEvent -> {
                        trackEvent("self_inspection_tap_close")
                        showExitDialog()
                    }
                    is AuctionQuoteConfigAdapterWrapper.ItemClickEvent.OnTnCClickEvent -> {
                        trackEvent("self_inspection_tnc_cta")
                        showBottomSheet()
                    }
                    // With a phone number, the callback is requested at once. Otherwise the flag
                    // is set and the user goes to user details, and onViewReady resumes the
                    // callback on return.
                    AuctionQuoteConfigAdapterWrapper.ItemClickEvent.OnRequestCallbackEvent -> {
                        if (!TextUtils.isEmpty(getViewModel().getPhoneNumber()))
                            requestCallback()
                        else {
                            getViewModel().setCallbackRequested(true)
                            navigateToUserDetails()
                        }
                    }
                    is AuctionQuoteConfigAdapterWrapper.ItemClickEvent.OnSeeAllClickEvent -> {
                        trackEvent("self_inspection_tap_show_all")
                        navigateToWebView(it.link, it.title)
                    }
                    AuctionQuoteConfigAdapterWrapper.ItemClickEvent.OnWidgetExpanded -> trackEvent("self_inspection_auction_expand")
                    AuctionQuoteConfigAdapterWrapper.ItemClickEvent.OnWidgetCollapsed -> trackEvent("self_inspection_auction_contract")
                }
            }
        }

        /**
         * Both directions arguments are passed as empty strings.
         */
        private fun navigateToUserDetails() {
            navigate(
                    AuctionQuoteFragmentDirections.actionAuctionQuoteFragmentToValuationUserDetailFragment("", "")
            )
        }

        private fun navigateToWebView(link: String, title: String) {
            // The first two directions arguments are empty strings, followed by the section's link
            // and title.
            navigate(AuctionQuoteFragmentDirections.actionAuctionQuoteFragmentToAutoPostingWebViewFragment("", "", link, title))
        }

        /**
         * Removes the callback added in initBottomSheet so that it stops firing once the view is
         * gone.
         */
        fun onDestroyView() {
            bottomSheetCallback?.let {
                bottomSheetBehavior.removeBottomSheetCallback(it)
            }
        }

        /**
         * Works as a toggle. From the collapsed state, the sheet is made visible and expanded;
         * from any other state it is collapsed. Visibility is set inside the if expression, so it
         * is applied before the new state is assigned. A collapse leaves the sheet visible.
         */
        private fun showBottomSheet() {
            bottomSheetBehavior.state =
                    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        bottomSheet.visibility = View.VISIBLE
                        BottomSheetBehavior.STATE_EXPANDED
                    } else BottomSheetBehavior.STATE_COLLAPSED
        }

        // Counts the loader from 1 to 100 on a background thread, one step every 100 ms while the fragment is added.
        private fun startValuingCarProgress() {
            var i = 0
            // Handler() binds to the Looper of the thread that creates it, here the thread
            // building the view holder, so updateProgress runs on that thread.
            val handler = ProgressBarHandler(this)

            Thread(Runnable {
                // Checked once before the loop and again on each step. Once the fragment is no
                // longer added, the remaining steps neither post nor sleep, so the loop ends at
                // once. A full run of 100 steps at 100 ms each takes about 10 seconds.
                if (this@AuctionQuoteFragment.isAdded) {
                    while (i < 100) {
                        i++
                        if (this@AuctionQuoteFragment.isAdded) {
                            // The posted runnable runs on the handler's thread and sends a message
                            // that carries the count under PROGRESS_VALUE.
                            // ProgressBarHandler.handleMessage then passes that count to
                            // updateProgress.
                            handler.post(Runnable {
                                val message = handler.obtainMessage()
                                val bundle = Bundle()
                                bundle.putInt(PROGRESS_VALUE, i)
                                message.data = bundle
                                handler.sendMessage(message)
                            })
                            try {
                                Thread.sleep(100)
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }).start()
        }

        /**
         * A missing draft or missing car info gives an empty field map. The six adapters are added
         * in the order written here.
         */
        private fun addAdaptersToMergeAdapter() {
            val draft: AutosPostingDraft? = bookingDraftRepository.getDraft()
            val carFields: Map<String, CarAttributeValue> = draft?.carInfo?.fields ?: mutableMapOf()
            mergeAdapterWrapper.setCarFields(carFields)
            mergeAdapterWrapper.addPricePredictionAdapter()
            mergeAdapterWrapper.addHorizontalListAdapter()
            mergeAdapterWrapper.addExpandableListAdapter()
            mergeAdapterWrapper.addSellLaterCardAdapter()
            mergeAdapterWrapper.addCollapsableWidgetAdapter()
            mergeAdapterWrapper.addBannerAdapter()
        }

        /**
         * Tracks a page open on each call. Each section is routed by its type string, and types
         * not listed here are ignored.
         */
        fun loadAuctionConfigData(quoteEntity: Quote) {
            trackEvent("valuation_page_open")
            for (entity in quoteEntity.sections) {
                when (entity.type) {
                    HORIZONTAL_LIST -> {
                        mergeAdapterWrapper.setHorizontalListSection(entity)
                    }
                    EXPANDABLE_LIST -> {
                        mergeAdapterWrapper.setExpandableListSection(entity)
                    }
                    VALUATION_SELL_LATER_CARD -> {
                        mergeAdapterWrapper.setSellLaterCardSection(entity)
                    }
                    BOTTOM_SHEET -> {
                        // A bottom sheet section goes both to the wrapper and to the sheet view
                        // itself.
                        mergeAdapterWrapper.setBottomSheetSection(entity)
                        bottomSheet.bindSection(entity)
                    }
                    COLLAPSABLE_WIDGET -> {
                        mergeAdapterWrapper.setCollapsableWidgetSection(entity)
                    }
                    BANNER -> {
                        mergeAdapterWrapper.setBannerSection(entity)
                    }
                }
            }
        }

        /**
         * The source is built from the source tag. For example, the tag abc gives
         * direct-auction-abc-callback.
         */
        fun requestCallback() {
            this@AuctionQuoteFragment.sendTrackEvent("self_inspection_get_call_back")
            getViewModel()
                    .processEvent(
                            AuctionQuoteViewIntent.ViewEvent.RequestCallBack(
                                    "direct-auction-" + getViewModel().getSourceTag() + "-callback"
                            )
                    )
        }

        fun showAnimatedLoadingView(loading: Boolean) {
            animatedProgressView.visibility = if (loading) View.VISIBLE else View.GONE
        }

        /**
         * The listener hides both views when the animation ends and then removes itself, so
         * repeated calls do not pile up listeners.
         */
        fun showCelebratoryAnimation() {
            flCelebratoryAnim.visibility = View.VISIBLE
            lottieCelebrationView.visibility = View.VISIBLE
            lottieCelebrationView.setAnimationFromUrl("https://static.example/autos/self_inspection/consumer/animations/auction_quote_celebration.json")
            lottieCelebrationView.playAnimation()
            lottieCelebrationView.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    flCelebratoryAnim.visibility = View.GONE
                    lottieCelebrationView.visibility = View.GONE
                    lottieCelebrationView.removeAnimatorListener(this)
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
        }

        fun showDataView(show: Boolean) {
            recyclerView.visibility = if (show) View.VISIBLE else View.GONE
        }

        fun showProgressBarView(show: Boolean) {
            progressView.visibility = if (show) View.VISIBLE else View.GONE
        }

        fun startAuction(source: String) {
            getViewModel().processEvent(AuctionQuoteViewIntent.ViewEvent.StartAuction(source))
        }

        fun updateLead(
                source: String,
                minPrice: Double?,
                maxPrice: Double?
        ) {
            getViewModel().processEvent(
                    AuctionQuoteViewIntent.ViewEvent.UpdateLead(
                            source, minPrice, maxPrice
                    )
            )
        }

        /**
         * Messages can still arrive after the fragment is detached, so the update is skipped
         * unless the fragment is added. A value of 42 sets the bar to 42 and passes "42" into the
         * percent string.
         */
        fun updateProgress(value: Int) {
            if (this@AuctionQuoteFragment.isAdded) {
                progress.progress = value
                tvProgress.text = this@AuctionQuoteFragment.getString(
                        R.string.valuating_car_percent_value, value.toString()
                )
            }
        }

        fun loadPricePredictionData(pricePredictionEntity: SIPricePredictionResponseEntity) {
            mergeAdapterWrapper.setPricePrediction(pricePredictionEntity)
        }

        /**
         * Sends the same two fetch events as loadInitialData without registering the observers
         * again.
         */
        override fun onRetryFailedRequest() {
            fetchInitialData()
        }

    }

    /**
     * Holds the view holder only weakly, so queued messages do not keep it alive. If it has been
     * collected, the message is dropped.
     */
    class ProgressBarHandler(vh: AuctionQuoteFragmentVH) : Handler() {
        private var viewHolderWeakReference: WeakReference<AuctionQuoteFragmentVH> = WeakReference(vh)

        override fun handleMessage(message: Message) {
            val viewHolder = viewHolderWeakReference.get()
            viewHolder?.let {
                it.updateProgress(message.data.getInt(PROGRESS_VALUE))
            }

        }
    }

    /**
     * Requires that initSubViewModels has already run, since both send methods use the lateinit
     * child view models.
     */
    private fun fetchInitialData() {
        sendConfigEvent(AuctionQuoteViewIntent.AuctionQuoteConfigDataViewIntent.ViewEvent.FetchAuctionQuoteConfig)
        sendPricingEvent(AuctionQuoteViewIntent.AuctionQuotePricingViewIntent.ViewEvent.PostVehicleDataAndPredictPrice)
    }

    /**
     * Public, because the inner view holder and its bottom sheet callback call it for most
     * tracking.
     */
    fun trackEvent(eventName: String, map: Map<String, Any>? = null) {
        getViewModel().processEvent(
                AuctionQuoteViewIntent.ViewEvent.TrackEvent(
                        eventName,
                        if (map == null) getDefaultTrackingParams() else getTrackingParams(map)
                )
        )
    }

    companion object {
        /**
         * Compared with requestCode in onActivityResult.
         */
        private const val REQUEST_USER_DETAILS = 11057

        private const val PROGRESS_VALUE = "progress_value"
        private const val START_AUCTION = "start_auction"

        private const val SUGGESTED_PRICE = "suggested_price"
        private const val CHOSEN_OPTION = "chosen_option"
        private const val PAGE_FIELD = "field_name"
        private const val DROPOFF_AUCTION_QUOTE = "drop_off_nudge"

        /**
         * Matched against the action types returned by buildPopUp.
         */
        private const val POSITIVE_ACTION = "POSITIVE"
        private const val NEGATIVE_ACTION = "NEGATIVE"

        /**
         * Matched against each section's type in loadAuctionConfigData.
         */
        private const val HORIZONTAL_LIST = "HORIZONTAL_LIST"
        private const val EXPANDABLE_LIST = "EXPANDABLE_LIST"
        private const val BOTTOM_SHEET = "BOTTOM_SHEET"
        private const val VALUATION_SELL_LATER_CARD = "VALUATION_SELL_LATER_CARD"
        private const val COLLAPSABLE_WIDGET = "COLLAPSABLE_WIDGET"
        private const val BANNER = "BANNER"
    }
}
