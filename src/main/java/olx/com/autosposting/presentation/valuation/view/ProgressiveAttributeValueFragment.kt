/*
 * Shows one step of a progressive attribute-picking flow. It asks the view model for the current
 * field by key, then for that field's values, and draws the description, popular list and full
 * list through the inner view holder. ViewState data arrives in renderState and is routed by its
 * type string. ViewEffects move to the next field, go back one step or pop to the flow start.
 * Picking a value sends FetchNextField and then AttributeValueSelected. currentFieldKey must be
 * set in onAttach before the holder is built, because the holder's init reads it.
 */
package olx.com.autosposting.presentation.valuation.view

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import olx.com.autosposting.R
import olx.com.autosposting.domain.data.booking.entities.InspectionType
import olx.com.autosposting.domain.data.booking.entities.ValuationAttributeData
import olx.com.autosposting.domain.data.booking.entities.ValuationAttributeDataResponse
import olx.com.autosposting.domain.data.booking.entities.apiresponse.ValuationAttributeField
import olx.com.autosposting.presentation.common.viewholder.BaseNetworkViewHolder
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.ErrorType
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.FetchStatus
import olx.com.autosposting.presentation.valuation.adapter.AttributeValueAdapterWrapper
import olx.com.autosposting.presentation.valuation.viewmodel.ProgressiveAttributeValueViewModel
import olx.com.autosposting.presentation.valuation.viewmodel.intents.ProgressiveAttributeValueViewIntent
import olx.com.customviews.toolbarview.CustomToolbarView

class ProgressiveAttributeValueFragment : CarInfoUseCase<ProgressiveAttributeValueFragment.ProgressiveAttributeVH,
        ProgressiveAttributeValueViewIntent.ViewState,
        ProgressiveAttributeValueViewIntent.ViewEffect,
        ProgressiveAttributeValueViewIntent.ViewEvent,
        ProgressiveAttributeValueViewModel>() {

    /**
     * Set only in handleCurrentField. popularTitle, allTitle and onAttributeValueSelected read it,
     * so they throw if no current_field state with a non-null field has been rendered yet.
     */
    private lateinit var currentFieldLabel: String
    /**
     * Both keys are filled from navigation arguments in onAttach. With no arguments they stay
     * uninitialised, and the holder's init would throw on currentFieldKey.
     */
    lateinit var currentFieldKey: String
    lateinit var currentFieldId: String
    /**
     * Stays null when the fragment has no arguments. getSourceName then returns "Unknown", and
     * initViews leaves the toolbar back icon at its default.
     */
    private var fragmentArgs: ProgressiveAttributeValueFragmentArgs? = null

    override fun getViewModel(): ProgressiveAttributeValueViewModel {
        // ViewModelProvider(this) scopes the view model to this fragment instance, so each field
        // step on the back stack has its own view model.
        return ViewModelProvider(this).get(
            ProgressiveAttributeValueViewModel::class.java
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_progressive_attribute_value

    override fun createViewHolder(containerView: View): ProgressiveAttributeVH {
        return ProgressiveAttributeVH(containerView)
    }

    override fun onContentReady() {
    }

    /**
     * A null selectedItem in ShowListItemSelected is ignored. Otherwise it is wrapped in a
     * ValuationAttributeData with the other two arguments empty and handed to the adapter wrapper
     * to mark.
     */
    override fun handleEffect(effect: ProgressiveAttributeValueViewIntent.ViewEffect) {
        when (effect) {
            ProgressiveAttributeValueViewIntent.ViewEffect.FinishProgressiveFlow -> finishFlow()
            ProgressiveAttributeValueViewIntent.ViewEffect.NavigateToPreviousField -> navigateToPreviousField()
            is ProgressiveAttributeValueViewIntent.ViewEffect.NavigateToNextField -> navigateToNextField(
                effect.field,
                effect.fieldKey
            )
            is ProgressiveAttributeValueViewIntent.ViewEffect.ShowListItemSelected -> effect.selectedItem?.let { selectedItem ->
                showSelectedAttribute(
                    ValuationAttributeData(selectedItem, "", "")
                )
            }
        }
    }

    /**
     * InFlight only shows the spinner. Fetched hides it, renders the data and clears any error
     * view with bindViewError(null). Error hides it and shows the error, which also tracks
     * valuation_error_shown.
     */
    override fun renderState(state: ProgressiveAttributeValueViewIntent.ViewState) {
        when (state.fetchStatus) {
            FetchStatus.InFlight -> showLoading(true)
            FetchStatus.Fetched -> {
                showLoading(false)
                handleViewState(state.data)
                holder?.bindViewError(null)
            }
            is FetchStatus.Error -> {
                showLoading(false)
                showError(state.fetchStatus.errorType)
            }
        }
    }

    /**
     * One state type carries two kinds of data. "current_field" sets the title and starts a second
     * fetch for that field's values, and "attribute_list" renders those values. A normal load is
     * therefore two Fetched states in that order; null data or any other type does nothing.
     */
    private fun handleViewState(data: ProgressiveAttributeValueViewIntent.ViewStateData?) {
        when {
            data?.type == "current_field" -> {
                handleCurrentField(data.currentField)
                fetchAttributeValues(data.currentField)
            }
            data?.type == "attribute_list" -> handleAttributeResponse(data.attributeValueResponse)
        }
    }

    private fun handleAttributeResponse(attributeValueResponse: ValuationAttributeDataResponse?) {
        attributeValueResponse?.let {
            showDescription(it.description)
            showAllList(it.list)
            showPopularList(it.popular_list)
            // hasItems comes from the popular list alone. For example, an empty or null
            // popular_list passes false to both header calls.
            showHeader(popularTitle, allTitle, it.popular_list.hasItems())
        }
    }

    private fun fetchAttributeValues(currentField: ValuationAttributeField?) {
        // Requests the values at the field's valueUrl, tagged with its id. A null field sends no
        // event.
        currentField?.let {
            viewModel.processEvent(
                ProgressiveAttributeValueViewIntent.ViewEvent.FetchAttributeValue(
                    it.valueUrl,
                    it.id
                )
            )
        }
    }

    private fun List<ValuationAttributeData>?.hasItems() = !isNullOrEmpty()

    /**
     * These getters rebuild the string on each access, putting the current label into the format
     * resource.
     */
    private val popularTitle get() = getString(R.string.progressive_popular_title, currentFieldLabel)
    private val allTitle get() = getString(R.string.progressive_all_title, currentFieldLabel)

    private fun handleCurrentField(it: ValuationAttributeField?) {
        it?.let {
            currentFieldLabel = it.label
            holder?.setToolbarTitle(currentFieldLabel)
        }
    }

    private fun finishFlow() {
        // Because inclusive is false, every field step above progressive_flow_start is popped and
        // that destination itself stays.
        requireView().findNavController()
            .popBackStack(R.id.progressive_flow_start, false)
    }

    private fun navigateToPreviousField() {
        // Pops only this step, returning to the previous field's fragment.
        requireView().findNavController().popBackStack()
    }

    private fun navigateToNextField(field: String, fieldKey: String) {
        // The action leads from this destination to itself, so each next field is a new instance
        // of this fragment with its own field arguments. sourceName and flowTypeName come from
        // this fragment's own getters.
        navigate(
            ProgressiveAttributeValueFragmentDirections
                .actionValuationProgressiveFragmentToValuationProgressiveFragment(
                    field,
                    fieldKey,
                    sourceName,
                    flowTypeName
                )
        )
    }

    private fun showAllList(list: List<ValuationAttributeData>) {
        holder?.loadAllList(list)
    }

    private fun showPopularList(list: List<ValuationAttributeData>?) {
        // A null list is skipped. An empty list is still passed on, and loadPopularList ignores
        // it.
        list?.apply {
            holder?.loadPopularList(list)
        }
    }

    private fun showHeader(popularTitle: String, allTitle: String, hasItems: Boolean) {
        holder?.loadHeader(popularTitle, allTitle, hasItems)
    }

    private fun showDescription(description: String?) {
        holder?.setDescription(description)
    }

    private fun showLoading(isLoading: Boolean) {
        holder?.showLoadingView(isLoading)
    }

    private fun showError(errorType: ErrorType) {
        // The tracking event and the error binding both run only when a holder exists.
        holder?.apply {
            trackEvent("valuation_error_shown")
            bindViewError(errorType)
        }
    }

    private fun showSelectedAttribute(selectedAttribute: ValuationAttributeData) {
        holder?.bindSelectedAttribute(selectedAttribute)
    }

    override fun getSourceName(): String {
        return fragmentArgs?.sourceName ?: "Unknown"
    }

    override fun getScreenName(): String {
        return "valuation_car_details"
    }

    /**
     * These overrides feed the base class values taken straight from the view model.
     */
    override fun getLeadIdValue() = viewModel.getLeadId()

    override fun getFlowTypeName() = viewModel.getFlowType()

    override fun getPrimaryValue() = viewModel.getBookingId()

    override fun getSecondaryValue() = viewModel.getBookingIndexId()

    override fun getSelectedAttributes() = viewModel.getCarFields()

    /**
     * Sends the same event as the holder's init and onRetryFailedRequest.
     */
    override fun loadCurrentField() {
        viewModel.processEvent(
            ProgressiveAttributeValueViewIntent.ViewEvent.FetchCurrentField(
                currentFieldKey
            )
        )
    }

    fun trackEvent(eventName: String) {
        sendTrackEvent(eventName, hashMapOf())
    }

    fun trackAttributeEvent(
        eventName: String,
        chosenOption: String,
        selectedFrom: String
    ) {
        // The field_name key always carries currentFieldKey, so this can only run after onAttach
        // has set it.
        sendTrackEvent(
            eventName,
            hashMapOf(
                "chosen_option" to chosenOption,
                "field_name" to currentFieldKey,
                "select_from" to selectedFrom,
            )
        )
    }

    private fun sendTrackEvent(key: String, data: Map<String, Any>) {
        // All analytics leave this screen as an OnTrackEvent through the view model rather than
        // being sent directly.
        viewModel.processEvent(
            ProgressiveAttributeValueViewIntent.ViewEvent.OnTrackEvent(key, data.toAnalyticData())
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before the view is created, so the keys parsed here are ready when
        // createViewHolder runs the holder's init. The null check keeps requireArguments from
        // throwing.
        if (arguments != null) {
            fragmentArgs = ProgressiveAttributeValueFragmentArgs.fromBundle(requireArguments())
            fragmentArgs?.let {
                this.currentFieldKey = it.fieldKey
                this.currentFieldId = it.fieldId
            }
        }
    }

    override fun onBackPressed() {
        // The back tap is tracked before the base class handles the back press.
        trackEvent("valuation_tap_back")
        super.onBackPressed()
    }

    override fun onDestroyView() {
        // Clears the RecyclerView adapter before the base class tears the view down.
        holder?.onDestroyView()
        super.onDestroyView()
    }


    private fun onAttributeValueSelected(it: ValuationAttributeData?) {
        it?.let {
            // FetchNextField is sent before AttributeValueSelected, which carries this field's id,
            // key and label with the chosen item. A null item sends neither event.
            viewModel.processEvent(
                ProgressiveAttributeValueViewIntent.ViewEvent.FetchNextField(
                    currentFieldKey
                )
            )
            viewModel.processEvent(
                ProgressiveAttributeValueViewIntent.ViewEvent.AttributeValueSelected(
                    currentFieldId,
                    currentFieldKey,
                    currentFieldLabel,
                    it
                )
            )
        }
    }

    private fun loadLastSelectedAttribute() {
        // Called after a list is loaded, so the value chosen earlier for this field key can be
        // marked among the loaded items.
        viewModel.processEvent(
            ProgressiveAttributeValueViewIntent.ViewEvent.LoadLastSelectedAttribute(
                currentFieldKey
            )
        )
    }

    /**
     * An inner class, so it reads the fragment's viewModel, currentFieldKey and fragmentArgs
     * directly. createViewHolder builds it from the fragment's view.
     */
    inner class ProgressiveAttributeVH(view: View) : BaseNetworkViewHolder(view) {
        private val toolbarView: CustomToolbarView = view.findViewById(R.id.toolbarView)
        private val progressView: View = view.findViewById(R.id.progressBar)
        private val tvDescription: AppCompatTextView = view.findViewById(R.id.tv_attribute_value_description)
        private val tvDescriptionGroup: Group = view.findViewById(R.id.description_group)
        private val recyclerView: RecyclerView = view.findViewById(R.id.rv_attribute_value)
        /**
         * One wrapper per holder. It supplies the single adapter set on the RecyclerView and also
         * exposes item clicks as observable events.
         */
        private val mergeAdapterWrapper = AttributeValueAdapterWrapper(requireContext())
        private val attributeValueAdapter = mergeAdapterWrapper.getAdapter()

        init {
            // Asks for the current field before the views are set up. This needs currentFieldKey
            // to be set already.
            viewModel.processEvent(
                ProgressiveAttributeValueViewIntent.ViewEvent.FetchCurrentField(
                    currentFieldKey
                )
            )
            initViews()
            handleActionListener()
        }

        private fun handleActionListener() {
            toolbarView.apply {
                // Each toolbar tap tracks an event and then sends a view event. Navigation is left
                // to the effects handled in handleEffect.
                crossTapped = {
                    trackAttributeEvent("valuation_tap_close_dropdown", "", "")
                    viewModel.processEvent(ProgressiveAttributeValueViewIntent.ViewEvent.ToolbarCrossClicked)
                }
                backTapped = {
                    trackEvent("valuation_tap_back")
                    viewModel.processEvent(ProgressiveAttributeValueViewIntent.ViewEvent.ToolbarBackClicked)
                }
            }
        }

        private fun initRecyclerView() {
            recyclerView.apply {
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                adapter = attributeValueAdapter
                // Observing with viewLifecycleOwner ties the click stream to the view's lifecycle
                // rather than the fragment's. Each value click is tracked with its label and type,
                // and then selected.
                mergeAdapterWrapper.getItemClickEvent().observe(viewLifecycleOwner, {
                    when (it) {
                        is AttributeValueAdapterWrapper.ItemClickEvent.OnAttributeValueClicked -> {
                            trackAttributeEvent(
                                "valuation_attribute_complete",
                                it.selectedItem.label, it.type
                            )
                            onAttributeValueSelected(it.selectedItem)
                        }
                    }
                })
            }
        }

        private fun initViews() {
            // The description stays hidden until setDescription receives non-empty text.
            tvDescriptionGroup.isVisible = false
            fragmentArgs?.isFirstField?.let {
                // The back icon is hidden on the first field and shown otherwise.
                toolbarView.showBackIcon(!it)
            }
            initRecyclerView()
        }

        fun setDescription(description: String?) {
            // Both null and "" hide the whole description group.
            if (description.isNullOrEmpty()) {
                tvDescriptionGroup.isVisible = false
            } else {
                tvDescriptionGroup.isVisible = true
                tvDescription.text = description
            }
        }

        fun showLoadingView(isLoading: Boolean) {
            progressView.isVisible = isLoading
        }

        fun bindSelectedAttribute(selectedAttribute: ValuationAttributeData) {
            mergeAdapterWrapper.selectItem(selectedAttribute)
        }

        fun loadAllList(allList: List<ValuationAttributeData>) {
            mergeAdapterWrapper.setAllList(allList)
            // The full list is set first, so the last selected value can be marked inside it.
            loadLastSelectedAttribute()
        }

        fun loadPopularList(list: List<ValuationAttributeData>?) {
            // A null or empty list is ignored. The image branch does not ask for the last selected
            // attribute, while the text branch does.
            if (list?.isNotEmpty() == true) {
                if (list.isAdapterItemImageType())
                    mergeAdapterWrapper.setPopularImageList(list)
                else {
                    mergeAdapterWrapper.setPopularList(list)
                    loadLastSelectedAttribute()
                }
            }
        }

        // The first item's icon decides whether the popular list uses the image layout.
        private fun List<ValuationAttributeData>.isAdapterItemImageType(): Boolean {
            // get(0) cannot fail because loadPopularList checks that the list is non-empty first.
            // For example, a first icon of "" or "  " gives the text layout.
            return !get(0).icon.isNullOrBlank()
        }

        fun loadHeader(popularHeader: String?, allHeader: String, hasItems: Boolean) {
            // Both headers get the same hasItems flag and InspectionType.STORE_WITH_HOME. Only the
            // popular header may be null.
            mergeAdapterWrapper.setPopularHeader(popularHeader, hasItems, InspectionType.STORE_WITH_HOME)
            mergeAdapterWrapper.setAllHeader(allHeader, hasItems, InspectionType.STORE_WITH_HOME)
        }

        override fun onRetryFailedRequest() {
            // A retry restarts from the current field. Rendering that field then fetches its
            // values again.
            viewModel.processEvent(
                ProgressiveAttributeValueViewIntent.ViewEvent.FetchCurrentField(
                    currentFieldKey
                )
            )
        }

        fun setToolbarTitle(title: String) {
            toolbarView.setTitle(title)
        }

        fun onDestroyView() {
            // Detaches the adapter so the RecyclerView no longer holds it once the view is
            // destroyed.
            recyclerView.adapter = null
        }
    }

}
