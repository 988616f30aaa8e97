/*
 * Shows the inspection centres a seller can book and routes the user on from that list. Two view
 * models feed one view holder. The fragment's own InspectionCenterListViewModel sends states to
 * onViewStateChanged, which passes a city-wise list to loadData.
 * NearestInspectionCenterListViewModel, created when the view holder is built, sends states
 * through viewStateObserver to handleNearestCentersState, which pulls the "INSPECTION" centres
 * into loadUserLocationCenterData. Both paths fill the same adapter wrapper, so the list shows
 * whichever result arrived last. View effects drive navigation, the sell-later dialog and the
 * hand-over to posting, and fetchNearestCenters only works once the view holder exists.
 */
package olx.com.autosposting.presentation.booking.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import helpers.AlertDialogHelper
import dialogs.PopUpCallbacks
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.domain.data.booking.entities.InspectionType
import com.solrarel.olxautos.shell.location.domain.entity.UserLocation
import olx.com.autosposting.domain.data.booking.entities.apiresponse.Centre
import olx.com.autosposting.domain.data.booking.entities.apiresponse.CityWiseCentre
import olx.com.autosposting.domain.data.booking.entities.apiresponse.MyAdsAction
import olx.com.autosposting.domain.data.common.PopUp
import olx.com.autosposting.presentation.booking.adapter.inspectioncenter.InspectionCenterAdapterWrapper
import olx.com.autosposting.presentation.booking.viewmodel.InspectionCenterListViewModel
import olx.com.autosposting.presentation.booking.viewmodel.NearestInspectionCenterListViewModel
import olx.com.autosposting.presentation.booking.viewmodel.intents.InspectionCenterListViewIntent
import olx.com.autosposting.presentation.booking.viewmodel.intents.NearestInspectionCenterListViewIntent
import olx.com.autosposting.presentation.common.view.AutosPostingCustomToolbarView
import olx.com.autosposting.presentation.common.viewholder.BaseNetworkViewHolder
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus
import olx.com.autosposting.presentation.navigation.AutoPostingNavigation
import navigation.AutoPostingNavigator
import com.norravia.olx.R.id as ActionIds
import com.norravia.olx.R.layout as LayoutIds
import com.norravia.olx.R.string as StringIds

open class InspectionCenterListFragment :
    BaseListFragment<InspectionCenterListFragment.InspectionCenterListVH, InspectionCenterListViewIntent.ViewState, InspectionCenterListViewIntent.ViewEffect, InspectionCenterListViewIntent.ViewEvent, InspectionCenterListViewModel>() {

    private var locationName: String? = null
    private var cityId: String? = null
    private var categoryName: String? = null
    private var regionId: String? = null

    private var fragmentArgs: InspectionCenterListFragmentArgs? = null

    /**
     * The app's side of the hand-over to posting, set on attach.
     */
    lateinit var autoPostingNavigation: AutoPostingNavigation
    /**
     * Set only in initSubViewModels, which the view holder's init calls. Reading it earlier, for
     * example from fetchNearestCenters before a view holder exists, throws because the property is
     * lateinit.
     */
    lateinit var nearestInspectionCenterListViewModel: NearestInspectionCenterListViewModel

    /**
     * Kept as a field so the same observer instance is registered against the view lifecycle each
     * time a view holder is built.
     */
    private val viewStateObserver = Observer<NearestInspectionCenterListViewIntent.ViewState> { state ->
        handleNearestCentersState(state)
    }

    /**
     * Reads the centres already held by the nearest-centre view model rather than taking them from
     * the emitted state. It does nothing while there is no view holder or when getCentresFor
     * returns null.
     */
    private fun loadUserLocationCenters() {
        viewHolder?.run {
            val centerList = nearestInspectionCenterListViewModel.getCentresFor("INSPECTION")
            centerList?.let { loadUserLocationCenterData(it) }
        }
    }

    /**
     * A null list skips loadData entirely, so the adapter keeps whatever centres it last showed.
     * Only the error binding changes in that case.
     */
    private fun loadCenters(centreList: List<CityWiseCentre>?) {
        viewHolder?.run {
            centreList?.let { loadData(it) }
        }
    }

    fun trackEvent(eventName: String) {
        trackInspectionEvent(eventName = eventName, param = hashMapOf())
    }

    /**
     * Adds "resultset_type" before the common parameters are merged. HOME and HOME_WITH_STORE map
     * to "home" and every other type maps to "store". When params.inspectionType is null the key
     * is left out rather than sent as null. The caller's map is modified in place.
     */
    private fun trackInspectionEvent(eventName: String, param: MutableMap<String, Any?>) {
        getViewModel().run {
            var resultSetType: String? = null
            params.inspectionType?.let {
                resultSetType = when (it) {
                    InspectionType.HOME, InspectionType.HOME_WITH_STORE -> {
                        "home"
                    }
                    else -> {
                        "store"
                    }
                }
            }
            resultSetType?.let { param["resultset_type"] = resultSetType }
            dispatch(InspectionCenterListViewIntent.ViewEvent.TrackEvent(eventName = eventName, param = addCommonParams(param)))
        }
    }

    private fun initSubViewModels() {
        // ViewModelProvider(this) scopes the instance to this fragment, so repeated calls return
        // the same view model for as long as the fragment lives. Observing with viewLifecycleOwner
        // requires the view to exist, which is why this runs from the view holder's init.
        nearestInspectionCenterListViewModel = ViewModelProvider(this).get(NearestInspectionCenterListViewModel::class.java)
        nearestInspectionCenterListViewModel.viewStates().observe(viewLifecycleOwner, viewStateObserver)
    }

    override fun createViewHolder(containerView: View): InspectionCenterListVH = InspectionCenterListVH(containerView)

    override fun getLayoutId(): Int = LayoutIds.fragment_inspection_center_list

    override fun getSourceDetails(): String? = getViewModel().sourceDetails

    override fun getSourceId(): String = getViewModel().sourceId

    override fun getCarAttributes(): Map<String, CarAttributeValue> = getViewModel().carAttributes

    /**
     * Besides returning the name, each call records a screen view. onResume records one as well.
     */
    override fun getScreenName(): String? {
        getViewModel().trackScreen("booking_center_list")
        return "booking_center_list"
    }

    /**
     * A new ViewModelProvider is built on every call, but it resolves to the same fragment-scoped
     * instance. Every getViewModel() in this class therefore shares one state.
     */
    override fun getViewModel(): InspectionCenterListViewModel = ViewModelProvider(this).get(InspectionCenterListViewModel::class.java)

    override fun getFlowType(): String = getViewModel().flowType

    override fun getLeadId(): String = getViewModel().leadId

    override fun getSource(): String? = getViewModel().params.source

    /**
     * Builds the navigator before any view effect can need it, because navigateToSellLaterFlow
     * uses the lateinit property.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        autoPostingNavigation = AutoPostingNavigator()
        // The arguments are parsed only when a bundle was supplied. Otherwise fragmentArgs stays
        // null.
        if (arguments != null) {
            fragmentArgs = InspectionCenterListFragmentArgs.fromBundle(requireArguments())
        }
    }

    override fun handleViewEffect(viewEffect: InspectionCenterListViewIntent.ViewEffect) {
        when (viewEffect) {
            is InspectionCenterListViewIntent.ViewEffect.NavigateToCenterDetail -> {
                handleCenterDetailNavigation()
            }
            InspectionCenterListViewIntent.ViewEffect.FetchNearestCenters -> {
                fetchNearestCenters()
            }
            is InspectionCenterListViewIntent.ViewEffect.ShowSellLaterConfirmationDialog -> {
                // The popup is built by the view model from these local strings. Its content, and
                // whether the old layout is used, may therefore differ from the strings passed in.
                val popUp = getViewModel().getPopUp(
                    "POST_ONLINE",
                    resources.getString(StringIds.post_ad_online_title),
                    resources.getString(StringIds.post_ad_online_message),
                    resources.getString(StringIds.ok),
                    resources.getString(StringIds.cancel)
                )

                val title = popUp.title
                val description = popUp.desc
                // single throws unless the popup has exactly one "POSITIVE" action and exactly one
                // "NEGATIVE" action.
                val okButtonTitle = popUp.actions.single { it.type == "POSITIVE" }.title
                val cancelButtonTitle = popUp.actions.single { it.type == "NEGATIVE" }.title
                AlertDialogHelper.showDialog(
                    context = requireContext(),
                    title = title,
                    message = description,
                    positiveCta = okButtonTitle,
                    negativeCta = cancelButtonTitle,
                    positiveClickCallback = { handleSellLaterConfirmation(popUp.showOldPopUp, "POSITIVE") },
                    negativeClickCallback = { handleSellLaterConfirmation(popUp.showOldPopUp, "NEGATIVE") },
                    popupTitle = "POST_ONLINE",
                    showOldPopUp = popUp.showOldPopUp
                )
            }
            is InspectionCenterListViewIntent.ViewEffect.NavigateToSellLaterFlow -> {
                navigateToSellLaterFlow(viewEffect.carDetailsFromDraft)
            }
        }
    }

    /**
     * The main view model's states are applied to the same view holder as the nearest-centre
     * states. An Error here keeps the old list on screen and only binds the error.
     */
    override fun onViewStateChanged(state: InspectionCenterListViewIntent.ViewState) {
        when (state.fetchStatus) {
            FetchStatus.InFlight -> {
                viewHolder?.showLoadingView(true)
            }
            FetchStatus.Fetched -> {
                viewHolder?.run {
                    showLoadingView(false)
                    loadCenters(state.data)
                    bindViewError(null)
                }
            }
            is FetchStatus.Error -> {
                viewHolder?.run {
                    showLoadingView(false)
                    loadCenters(null)
                    bindViewError(state.fetchStatus.errorType)
                }
            }
        }
    }

    /**
     * Centres are fetched only once a view holder exists, because the nearest-centre view model is
     * created in its init. Without a view holder the fetch is skipped, not deferred.
     */
    override fun onViewReady() {
        trackEvent("book_appointment_page_open")
        categoryName = getViewModel().categoryName
        cityId = getViewModel().cityId
        regionId = getViewModel().regionId
        locationName = getViewModel().locationName
        viewHolder?.run {
            fetchNearestCenters()
        }
    }

    override fun onResume() {
        super.onResume()
        getViewModel().trackScreen("booking_center_list")
    }

    /**
     * The exit is tracked before super handles the back press. handleCenterDetailNavigation calls
     * super directly, so that path is not tracked.
     */
    override fun onBackPressed() {
        trackEvent("book_appointment_tap_back")
        super.onBackPressed()
    }

    override fun onDestroyView() {
        viewHolder?.onDestroyView()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 5520 is handled. The "location" extra is
        // expected to hold a Gson-serialised UserLocation.
        if (resultCode == Activity.RESULT_OK && requestCode == 5520) {
            val location = data?.getStringExtra("location")
            val userLocations = Gson().fromJson(location, UserLocation::class.java)
            // The chosen place's description name is tracked first. Its coordinates then go to the
            // main view model, which takes over the fetch from there.
            trackInspectionEvent(eventName = "book_appointment_tap_next", param = mutableMapOf("select_from" to "booking_location", "chosen_option" to userLocations.placeDescription.name))
            getViewModel().dispatch(InspectionCenterListViewIntent.ViewEvent.OnUserLocationFetched(userLocations.location.latitude, userLocations.location.longitude))
        }
    }

    private fun handleCenterDetailNavigation() {
        // In the sell-later flow, picking a centre moves forward to booking a date and time.
        // Otherwise the fragment steps back with a plain back press, skipping the back-tap
        // tracking in onBackPressed.
        if (getViewModel().isSellLater()) {
            navigateToBookingDateTime()
        } else {
            super.onBackPressed()
        }
    }

    private fun navigateToBookingDateTime() {
        navigate(InspectionCenterListFragmentDirections.actionPricePredictionSuccessFragmentToBookingDateTimeFragment(
            getSource(),
            getFlowType()
        ))
    }

    private fun navigateToSellLaterFlow(carAttributes: Map<String, CarAttributeValue>) {
        // The attributes are copied into a concrete HashMap so Gson serialises a plain
        // string-to-value map.
        val carDetailsAttributes = HashMap<String, CarAttributeValue>()
        for ((key, value) in carAttributes) carDetailsAttributes[key] = value
        val carAttributeJSON = Gson().toJson(carDetailsAttributes)
        // The Intent is used only as a carrier for extras. Just its bundle reaches
        // openPostingFlow, and "nav_action" asks that flow to open at the attributes step.
        val data = Intent().apply {
            putExtra("booking_draft_fields", carAttributeJSON)
            putExtra("nextPostingStep", true)
            putExtra("category_id", getViewModel().categoryId)
            putExtra("ad_index_id", getViewModel().adIndexId)
            putExtra("nav_action", "attributes")
        }
        autoPostingNavigation.openPostingFlow(requireContext(), data.extras)
    }

    private fun handleSellLaterConfirmation(showOldPopUp: Boolean, action: String) {
        // The meaning of the two buttons flips with showOldPopUp. With the old popup, "POSITIVE"
        // confirms. With the new one, "NEGATIVE" confirms. For example, showOldPopUp false with
        // action "NEGATIVE" enters the sell-later flow and tracks a confirm. Any other pairing
        // tracks only a cancel.
        if ((showOldPopUp && action == "POSITIVE") || (showOldPopUp.not() && action == "NEGATIVE"))  {
            // The confirm event is dispatched before the tracking event, so the view model handles
            // the flow change first.
            getViewModel().dispatch(InspectionCenterListViewIntent.ViewEvent.OnEnterSellLaterFlowConfirmed)
            getViewModel().dispatch(
                InspectionCenterListViewIntent.ViewEvent.TrackEvent(
                    eventName = "book_appointment_tap_confirm_sell_later",
                    param = getDefaultTrackingParams()
                )
            )
        } else {
            getViewModel().dispatch(
                InspectionCenterListViewIntent.ViewEvent.TrackEvent(
                    eventName = "book_appointment_tap_cancel_sell_later",
                    param = getDefaultTrackingParams()
                )
            )
        }
    }

    /**
     * A null state falls through the when without matching any branch, so nothing on screen
     * changes.
     */
    private fun handleNearestCentersState(state: NearestInspectionCenterListViewIntent.ViewState?) {
        when (state?.fetchStatus) {
            FetchStatus.InFlight -> {
                viewHolder?.showLoadingView(true)
            }
            FetchStatus.Fetched -> {
                viewHolder?.run {
                    showLoadingView(false)
                    // On success the centres are fetched from the view model again instead of from
                    // the state. They reach the adapter through loadUserLocationCenterData.
                    loadUserLocationCenters()
                    bindViewError(null)
                }
            }
            is FetchStatus.Error -> {
                viewHolder?.run {
                    showLoadingView(false)
                    loadCenters(null)
                    bindViewError(state.fetchStatus.errorType)
                }
            }
        }
    }

    /**
     * Owns the list, loading, toolbar and no-store views. Creating it also wires the
     * nearest-centre view model, so it must be built after the fragment's view exists. It also
     * answers popup callbacks for the exit dialog.
     */
    inner class InspectionCenterListVH(view: View) : BaseNetworkViewHolder(view), PopUpCallbacks {
        private val recyclerView = view.findViewById<RecyclerView>(ActionIds.inspectionCenterRecyclerView)
        private val progressView: View = view.findViewById(ActionIds.progressBar)
        private val toolbarView: AutosPostingCustomToolbarView = view.findViewById(ActionIds.toolbarView)
        private val errorNoStore = view.findViewById<ConstraintLayout>(ActionIds.errorNoStore)
        private val btnPostAdOnline = errorNoStore.findViewById<CardView>(ActionIds.postAdOnlineButton)
        /**
         * One wrapper serves both the city-wise and the user-location lists. Its adapter is
         * attached to the RecyclerView only on the first successful load.
         */
        private val mergeAdapterWrapper = InspectionCenterAdapterWrapper()
        private val adapter = mergeAdapterWrapper.getAdapter()
        /**
         * Set only by loadData. The click and scroll tracking read result_count from its first
         * city, so centres loaded through the user-location path do not count there.
         */
        private var inspectionCenterList: List<CityWiseCentre>? = null
        private var userLocationCenterList: List<Centre>? = null

        private var onScrollListener: RecyclerView.OnScrollListener? = null

        init {
            initSubViewModels()
            mergeAdapterWrapper.setDataSource(getViewModel().getAdapterDataSource())
            // Closing from the toolbar does not leave directly. It tracks the popup and asks the
            // view model to show the exit dialog, passing this view holder as the callback target.
            toolbarView.crossTapped = {
                trackInspectionEvent(
                    eventName = "sell_instantly_popup_shown",
                    param = mutableMapOf("field_name" to "default")
                )
                getViewModel().dispatch(InspectionCenterListViewIntent.ViewEvent.ShowCrossDialog("EXIT_WITHOUT_SELLING", this))
            }

            btnPostAdOnline.setOnClickListener {
                trackSelectionEvent("book_appointment_tap_post_on_olx", "booking_city_not_serviceable")
                getViewModel().dispatch(InspectionCenterListViewIntent.ViewEvent.PostAdOnline)
            }

            // Click events are observed on the view lifecycle, so they stop when the view is
            // destroyed.
            mergeAdapterWrapper.itemClickEvents.observe(viewLifecycleOwner, Observer {
                if (it == InspectionCenterAdapterWrapper.ItemClickEvent.OnChangeCenterClick) {
                    trackEvent("book_appointment_tap_change_center")
                    navigateToChangeCenter()
                } else if (it is InspectionCenterAdapterWrapper.ItemClickEvent.OnStoreItemClick) {
                    val inspectionCenter = it.selectedInspectionCenter
                    val centerId = inspectionCenter.id
                    val placeSelectedId = "place_selected_id" to centerId
                    val selectFrom = "select_from" to "list"
                    // result_count is the number of centres in the first city, or 0 when no
                    // city-wise list has been loaded.
                    val resultCount = "result_count" to (inspectionCenterList?.firstOrNull()?.centres?.size ?: 0)
                    val pageNumber = "page_number" to it.position
                    trackInspectionEvent(eventName = "book_appointment_center_selection_complete", param = mutableMapOf(placeSelectedId, selectFrom, resultCount, pageNumber))
                    getViewModel().dispatch(InspectionCenterListViewIntent.ViewEvent.InspectionCenterClicked(inspectionCenter))
                } else if (it is InspectionCenterAdapterWrapper.ItemClickEvent.OnUserLocationChangeCenterClick) {
                   navigateToLocationScreen()
                }
            })
        }

        private fun initRecyclerView() {
            val linearLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The layout manager and the adapter are each attached only the first time. Later
            // loads just refresh the listener and the data. The LinearLayoutManager built above is
            // discarded on those later calls.
            if (recyclerView.layoutManager == null) {
                recyclerView.layoutManager = linearLayoutManager
            }
            if (recyclerView.adapter == null) {
                recyclerView.adapter = adapter
            }

            // Drop the listener of an earlier load so scroll events are tracked only once
            onScrollListener?.let { recyclerView.removeOnScrollListener(it) }
            // A new listener is created on each load and the previous one is removed first, so
            // each scroll is tracked once.
            onScrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The minus one lowers the last completely visible position by one. For
                    // example, a last fully visible position of 3 gives page_number 2. Position 0
                    // gives -1, and RecyclerView's NO_POSITION (-1) gives -2. Both are not
                    // tracked.
                    val pageNumber = (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() - 1
                    val centerList = inspectionCenterList?.firstOrNull()?.centres
                    // Scroll tracking also needs a city-wise list, so a list filled only from the
                    // user location tracks nothing here.
                    if (pageNumber > -1 && centerList != null) {
                        trackInspectionEvent(
                            eventName = "book_appointment_centers_shown",
                            param = mutableMapOf("select_from" to "list", "result_count" to centerList.size, "page_number" to pageNumber)
                        )
                    }
                }
            }

            onScrollListener?.let { recyclerView.addOnScrollListener(it) }
        }

        fun loadData(inspectionCenterList: List<CityWiseCentre>?) {
            this.inspectionCenterList = inspectionCenterList
            // An empty list and a missing location name both show the "not serviceable" view. In
            // that view, the post-online button is visible only when the view model's ctaText is
            // null or empty.
            if (inspectionCenterList.isNullOrEmpty() || getViewModel().locationName.isNullOrEmpty()) {
                trackEvent("book_appointment_city_not_serviceable")
                showErrorNoStoreView(true)
                handlePostOnlineCtaVisibility(getViewModel().ctaText.isNullOrEmpty())
            } else {
                showErrorNoStoreView(false)
                initRecyclerView()
                // Only the first city's centres are shown. The !! relies on the emptiness check of
                // locationName just above.
                updateData(inspectionCenterList.first(), getViewModel().locationName!!)
            }
        }

        fun loadUserLocationCenterData(userLocationCenterList: List<Centre>?) {
            this.userLocationCenterList = userLocationCenterList
            // Same rules as loadData, but the whole centre list is shown, not just a first city.
            if (userLocationCenterList.isNullOrEmpty() || getViewModel().locationName.isNullOrEmpty()) {
                trackEvent("book_appointment_city_not_serviceable")
                showErrorNoStoreView(true)
                handlePostOnlineCtaVisibility(getViewModel().ctaText.isNullOrEmpty())
            } else {
                showErrorNoStoreView(false)
                initRecyclerView()
                updateUserLocationData(userLocationCenterList, getViewModel().locationName!!)
            }
        }

        /**
         * Removing the listener and detaching the adapter lets the RecyclerView drop its
         * references before the fragment calls super.onDestroyView.
         */
        fun onDestroyView() {
            onScrollListener?.let { recyclerView.removeOnScrollListener(it) }
            onScrollListener = null
            recyclerView.adapter = null
        }

        private fun onNegativeCtaClicked() {
            trackEvent("book_appointment_tap_close")
            // Closes the whole hosting activity, not just this fragment.
            activity?.finish()
        }

        private fun navigateToLocationScreen() {
            getViewModel().run {
                trackInspectionEvent(
                    eventName = "book_appointment_page_open",
                    param = mutableMapOf("select_from" to "booking_location")
                )
                // The map picker opens with the view model's current map location and coordinates
                // as its starting point.
                navigation.navigateToMapLocationPickerActivity(requireActivity(),
                    getString(StringIds.map_screen_title),
                    getString(StringIds.search_screen_title),
                    getString(StringIds.location_screen_cta),
                    mapLocation,
                    mapLatitude,
                    mapLongitude)
            }
        }

        /**
         * The caller decides the rule. The load methods pass true only when ctaText is null or
         * empty.
         */
        fun handlePostOnlineCtaVisibility(show: Boolean) {
            btnPostAdOnline.visibility = if (show) View.VISIBLE else View.GONE
        }
        override fun showCrossDialog(
            title: String,
            message: String,
            positiveAction: MyAdsAction,
            negativeAction: MyAdsAction,
            showOldPopUp: Boolean
        ) {
            // This view holder is passed as the callback target, so the dialog's button taps come
            // back to onDialogCtaClicked.
            showPopUpDialog(
                "EXIT_WITHOUT_SELLING",
                title,
                message,
                positiveAction,
                negativeAction,
                this,
                showOldPopUp
            )
        }

        /**
         * Builds the exit popup through the view model from local strings, under the same
         * "EXIT_WITHOUT_SELLING" key that the toolbar's close tap dispatches.
         */
        override fun getPopupDetails(): PopUp {
            getViewModel().run {
                return getPopUp(
                    "EXIT_WITHOUT_SELLING",
                    resources.getString(StringIds.exit_dialog_title),
                    resources.getString(StringIds.exit_dialog_description),
                    resources.getString(StringIds.exit_dialog_positive_button_text),
                    resources.getString(StringIds.exit_dialog_negative_button_text)
                )
            }
        }


        /**
         * Every button tap is tracked with the button's title, but only a "NEGATIVE" action ends
         * the flow. Any other action just closes the dialog and keeps the user here.
         */
        override fun onDialogCtaClicked(action: MyAdsAction) {
            trackInspectionEvent(
                eventName = "sell_instantly_popup_tap_cta",
                param = mutableMapOf(
                    "field_name" to "default",
                    "chosen_option" to action.title
                )
            )
            if (action.type == "NEGATIVE") onNegativeCtaClicked()
        }

        /**
         * A retry re-requests the nearest centres only, so a failure from the main view model's
         * list is retried through that same path.
         */
        override fun onRetryFailedRequest() {
            trackEvent("book_appointment_tap_retry")
            fetchNearestCenters()
        }

        fun setToolBarView(show: Boolean) {
            toolbarView.visibility = if (show) View.VISIBLE else View.GONE
        }

        fun showErrorNoStoreView(show: Boolean) {
            errorNoStore.visibility = if (show) View.VISIBLE else View.GONE
        }

        fun showLoadingView(show: Boolean) {
            progressView.visibility = if (show) View.VISIBLE else View.GONE
        }

        /**
         * The location name is set before the centres, so the wrapper has it when it builds the
         * list.
         */
        fun updateData(item: CityWiseCentre, locationName: String) {
            mergeAdapterWrapper.setLocationName(locationName)
            mergeAdapterWrapper.setCentres(item.centres)
        }

        fun updateUserLocationData(centres: List<Centre>, locationName: String) {
            mergeAdapterWrapper.setLocationName(locationName)
            mergeAdapterWrapper.setCentres(centres)
        }
    }

    /**
     * Open so subclasses can route "change centre" elsewhere. Here it leads to the booking
     * location screen, carrying the source and flow type.
     */
    open fun navigateToChangeCenter() {
        navigate(InspectionCenterListFragmentDirections.actionInspectionCenterListFragmentToBookingLocationFragment(
            getSource(),
            getFlowType()
        ))
    }

    /**
     * Without a view holder the call does nothing, and the visibility is not remembered for later.
     */
    open fun setToolbarVisibility(show: Boolean) {
        viewHolder?.setToolBarView(show)
    }

    /**
     * Sends the event with only "select_from" set, plus the resultset_type and common parameters
     * added in trackInspectionEvent.
     */
    fun trackSelectionEvent(eventName: String, selectedFrom: String) {
        trackInspectionEvent(eventName = eventName, param = HashMap<String, Any?>().apply { this["select_from"] = selectedFrom })
    }

    /**
     * Needs nearestInspectionCenterListViewModel to be initialised. Results come back through
     * viewStateObserver to handleNearestCentersState.
     */
    fun fetchNearestCenters() {
        nearestInspectionCenterListViewModel.dispatch(NearestInspectionCenterListViewIntent.ViewEvent.FetchInspectionCenterList)
    }
}
