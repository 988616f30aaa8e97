/*
 * Holds the filter screen's selection state, which several filter components share. The state is
 * seeded from the params and ordered filters of the results context's SearchExperienceFilters.
 * Components change it through updateFilterField, removeFilter, selectCategory and
 * clearAllFilters. Each of these updates the ordered list filterValues and the per-key map
 * filterValueGroups, posts the displayable values and usually starts an abundance update in
 * viewModelScope. applyFilters writes the flat filterParams, plus sort and view_type, back into
 * the shared filters and hands them to the repository, and loadFilters reads that saved state back
 * on the next creation.
 */
package com.syletia.panamera.app.buyers.filter.viewModels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import usecases.LoaderUseCase
import usecases.TrackingService2
import com.syletia.panamera.domain.buyers.common.entity.SearchExperienceFilters
import com.syletia.panamera.domain.buyers.filter.entity.Range
import com.syletia.panamera.domain.buyers.filter.entity.VisualizationMode
import com.syletia.panamera.domain.buyers.filter.entity.filter_field_v2.FilterFieldV2
import com.syletia.panamera.domain.buyers.filter.entity.filter_field_v2.NestedValueField
import com.syletia.panamera.domain.buyers.filter.repository.StatusAbundanceDataUpdate
import com.syletia.panamera.domain.buyers.listings.repository.ListingRevampExpRepository
import com.syletia.panamera.domain.buyers.listings.repository.ResultsContextRepository
import com.syletia.panamera.domain.common.locale.repository.ILocaleManager
import com.syletia.panamera.domain.common.tracking.repository.TrackingService
import kotlinx.coroutines.launch
import olx.com.delorean.domain.entity.IValue
import olx.com.delorean.domain.entity.category.Category
import olx.com.delorean.domain.entity.category.Value
import olx.com.delorean.domain.repository.CategorizationRepository

/**
 * getSelectedFilters is used here only to resolve value labels, and updateFilterAbundance only to
 * run the abundance update.
 */
class FilterComponentCommunicatorViewModel(
    private val resultsContextRepository: ResultsContextRepository,
    private val getSelectedFilters: TrackingService2,
    private val updateFilterAbundance: LoaderUseCase,
    private val trackingService: TrackingService,
    private val categorizationRepository: CategorizationRepository,
    private val listingRevampExpRepository: ListingRevampExpRepository,
    private val localeManager: ILocaleManager
) : ViewModel() {

    // -------------------------------------------------------------------------
    // LiveData
    // -------------------------------------------------------------------------

    private val clearEvent = MutableLiveData<Unit>()
    /**
     * emitClearEvent sets the backing value rather than posting it, so it must run on the main
     * thread, as LiveData requires for setValue.
     */
    val clearEventLive: LiveData<Unit> = clearEvent
    /**
     * Receives only the selected values whose display text in the default market locale is
     * non-empty; it is posted, so observers see it asynchronously.
     */
    val displayedFilters = MutableLiveData<List<IValue>>()
    val filtersUpdated = MutableLiveData<Unit>()
    /**
     * Posted after a successful category switch with the newly set category.
     */
    val selectedCategory = MutableLiveData<Category?>()

    /**
     * loadFilters writes its argument here, and clearAllFilters writes true.
     */
    private val shouldRefreshState = MutableLiveData<Boolean>()
    val shouldRefresh: LiveData<Boolean> = shouldRefreshState

    /**
     * After each successful abundance update this receives the passed count and then a posted
     * null.
     */
    private val abundanceCount = MutableLiveData<Int?>()
    val abundanceCountLive: LiveData<Int?> = abundanceCount

    // -------------------------------------------------------------------------
    // Internal state
    // -------------------------------------------------------------------------

    val searchExperienceFilters: SearchExperienceFilters = resultsContextRepository.searchExperienceFilters
    /**
     * Read once at construction; applyFilters clears and refills this map and then assigns it back
     * as the filters' params.
     */
    val lastSessionFilters = searchExperienceFilters.params

    /**
     * Ordered list of selected values; selectedValues returns this same list, so removing through
     * it changes this list.
     */
    private val filterValues: ArrayList<IValue> = ArrayList()
    /**
     * Selected values grouped by attribute key in insertion order; filterParams, and through it
     * tracking and abundance, are built from this map, not from filterValues.
     */
    val filterValueGroups: MutableMap<String, List<IValue>> = LinkedHashMap()

    val selectedValues: ArrayList<IValue>
        get() = filterValues

    // -------------------------------------------------------------------------
    // Derived properties
    // -------------------------------------------------------------------------

    val category: Category?
        get() = searchExperienceFilters.category

    /**
     * Null when no mode has been chosen; activeVisualization then falls back to the default.
     */
    val visualizationMode: String?
        get() = searchExperienceFilters.visualizationMode

    val activeVisualization: String
        get() = visualizationMode ?: defaultVisualizationMode

    val defaultVisualizationMode: String
        get() {
            // A default layout on the category wins; without a category or layout the experiment
            // repository's default is used.
            val layout = category?.defaultLayout
            return if (layout != null) {
                VisualizationMode.getValue(layout).value
            } else {
                listingRevampExpRepository.defaultVisualWithMode.value
            }
        }

    val sorting: String?
        get() = searchExperienceFilters.sorting

    val firstSortingType: String?
        get() = searchExperienceFilters.firstSortingTypeSeen

    val categoryId: String
        get() {
            val currentCategory = category
            // "-1" stands for no category, and the same value keys orderedFilters.
            return if (currentCategory != null) currentCategory.id else "-1"
        }

    /**
     * True also when exactly one of the two is null.
     */
    private val isSortChanged: Boolean
        get() = sorting != firstSortingType

    private val isVisualizationChanged: Boolean
        get() {
            // With no chosen mode the visualization never counts as changed.
            val currentMode = visualizationMode ?: return false
            val defaultMode = defaultVisualizationMode
            return defaultMode != currentMode
        }

    /** Flat map of filterKey → value used for tracking and abundance queries. */
    val filterParams: Map<String, Any>
        get() {
            val params = LinkedHashMap<String, Any>()
            for ((key, values) in filterValueGroups) {
                // Value names are joined in group order; for example, values "red" and "blue"
                // under "color" give "red,blue", while a group with no Value entries adds nothing
                // here.
                val valueNames = values.filterIsInstance<Value>().joinToString(",") { it.name }
                if (valueNames.isNotBlank()) params[key] = valueNames

                val rangeValue = values.filterIsInstance<Range>().firstOrNull()
                // A Range in the group replaces any joined names written just above for the same
                // key.
                if (rangeValue != null) params[key] = rangeValue
            }
            return params
        }

    val nestedValueField: NestedValueField?
        get() = searchExperienceFilters.nestedValueField

    init {
        // Runs on creation, so groups are seeded before any observer attaches.
        loadFilters()
    }

    /**
     * Only the first call with empty groups does any work; later calls return early, and they also
     * skip setting shouldRefresh.
     */
    fun loadFilters(shouldRefresh: Boolean = false) {
        // Nothing to load when the filter groups are already filled
        if (filterValueGroups.isNotEmpty()) return

        // Rebuild the filter groups from the last session's params, resolving a label
        // for every comma-separated value id.
        for ((key, rawValue) in lastSessionFilters) {
            // sort and view_type share the params map with the filters but are not filter values.
            if (!isFilterKey(key)) continue
            // Values that are neither String nor Range are skipped.
            when (rawValue) {
                is String -> {
                    // A raw "12,15" under "make" becomes two Values with ids "12" and "15", each
                    // with a label resolved for the current category.
                    val values = rawValue.split(",").map { valueId ->
                        Value(key, valueId, resolveValueLabel(key, valueId))
                    }
                    filterValueGroups[key] = values
                }
                is Range -> {
                    filterValueGroups[key] = listOf(rawValue)
                }
            }
        }

        // The ordered list that applyFilters saved for this category takes precedence over the
        // order rebuilt from params.
        val ordered: List<IValue>? = searchExperienceFilters.orderedFilters[categoryId]
        if (ordered != null) {
            filterValues.addAll(ordered)
            val distinct = ordered.distinctBy { it.attributeKey }
            for (filter in distinct) {
                // Groups from the saved list replace any group of the same key built from params,
                // while keys found only in params stay in the map.
                filterValueGroups[filter.attributeKey] =
                    ordered.filter { it.attributeKey == filter.attributeKey }
            }
        } else {
            for (values in filterValueGroups.values) {
                for (value in values) {
                    // Inserting at index 0 leaves the list in the reverse of the groups' iteration
                    // order.
                    filterValues.add(0, value)
                }
            }
        }
        updateDisplayedFilters(filterValues)
        // Set, not posted, so this call must come from the main thread.
        shouldRefreshState.value = shouldRefresh
    }

    // -------------------------------------------------------------------------
    // Category
    // -------------------------------------------------------------------------

    fun selectCategory(categoryId: String) {
        // An id the repository cannot resolve leaves all state untouched and tracks nothing.
        categorizationRepository.getCategoryForSearch(categoryId)?.let {
            setCategory(it)
            // This runs after setCategory has stored the new category, so the reset uses the new
            // category's default layout.
            resetToDefaults()
            postSelectedCategory()
            trackCategorySelected(categoryId)
        }
    }

    private fun setCategory(category: Category) {
        searchExperienceFilters.category = category
        resetFilters()
    }

    private fun postSelectedCategory() {
        selectedCategory.postValue(category)
    }

    // -------------------------------------------------------------------------
    // Sort and visualization
    // -------------------------------------------------------------------------

    fun setSorting(newSorting: String?) {
        // A null argument keeps the current sorting.
        newSorting?.let { searchExperienceFilters.sorting = it }
    }

    fun setVisualizationType(newVisualizationType: String?) {
        // A null argument keeps the current visualization type.
        newVisualizationType?.let { searchExperienceFilters.visualizationType = it }
    }

    // -------------------------------------------------------------------------
    // Filters
    // -------------------------------------------------------------------------

    fun removeFilter(removedFilter: IValue) {
        // Unknown values return before any state change, abundance update or tracking event.
        if (!selectedValues.contains(removedFilter)) return
        selectedValues.remove(removedFilter)
        // The groups are rebuilt from the already-shortened list, so filterParams below no longer
        // contains the removed value.
        rebuildFilterGroups()
        updateDisplayedFilters(filterValues)
        removeFromNestedField(removedFilter)
        updateAbundanceData()
        trackingService.trackFilterTapRemove(
            "filter_page",
            filterParams,
            searchExperienceFilters,
            removedFilter.attributeKey,
            removedFilter.toString()
        )
    }

    /**
     * Discards every group and regroups filterValues by attribute key, keeping the first-seen key
     * order.
     */
    private fun rebuildFilterGroups() {
        filterValueGroups.clear()
        for (filter in selectedValues.distinctBy { it.attributeKey }) {
            val key = filter.attributeKey
            filterValueGroups[key] = filterValues.filter { it.attributeKey == filter.attributeKey }
        }
        filtersUpdated.postValue(Unit)
    }

    /**
     * Regroups the selected values of the field by attribute, then refreshes the
     * displayed filters and the abundance data.
     */
    fun updateFilterField(selectedValues: FilterFieldV2) {
        // For each attribute key in the field's value collections, the group is replaced with the
        // field's data carrying that key.
        val valueCollections = selectedValues.valueCollections
        val distinct = valueCollections.distinctBy { it.attributeKey }
        for (vc in distinct) {
            filterValueGroups[vc.attributeKey] =
                selectedValues.data.filter { it.attributeKey == vc.attributeKey }
        }
        // For a nested field, any of its ids with no value collection loses its group; for a plain
        // field, the group is dropped only when it has no collections at all.
        if (selectedValues is NestedValueField) {
            for (id in selectedValues.allIds) {
                if (distinct.none { it.attributeKey == id }) {
                    filterValueGroups.remove(id)
                }
            }
        } else if (distinct.isEmpty()) {
            filterValueGroups.remove(selectedValues.id)
        }
        // The list is merged before the abundance update, which reads the map through
        // filterParams.
        mergeFieldValues(selectedValues)
        setNestedField(selectedValues)
        updateAbundanceData()
    }

    fun hasPendingChanges(): Boolean {
        // Pending means sort or mode differs from its baseline, or the rebuilt params differ from
        // the stored params map.
        val currentParams = filterParams
        return isSortChanged
                || isVisualizationChanged
                || currentParams != lastSessionFilters
    }

    fun trackFilterTypeSelect(currentSection: String, lazyChildrenName: String) {
        val currentParams = filterParams
        trackingService.trackFilterTypeSelect(
            currentSection,
            currentParams,
            searchExperienceFilters,
            buildSectionValue(lazyChildrenName, currentParams, currentSection)
        )
    }

    /**
     * Persists the current filter state to [ResultsContextRepository].
     */
    fun applyFilters() {
        // The map is cleared first so that keys of deselected filters do not survive; sort and
        // view_type are then written before the filter params.
        lastSessionFilters.clear()
        updateSortParam()
        updateViewTypeParam()
        lastSessionFilters.putAll(filterParams)
        val orderedFilters = mutableMapOf<String, List<IValue>>()
        // Saved under the current category id; loadFilters looks it up with the same key.
        orderedFilters[categoryId] = filterValues
        searchExperienceFilters.orderedFilters = orderedFilters
        searchExperienceFilters.params = lastSessionFilters
        resultsContextRepository.setSearchExperienceFilters(searchExperienceFilters)
        Log.i("applied_filters", lastSessionFilters.toString())
    }

    fun clearAllFilters() {
        // resetFilters runs first, so resetToDefaults sees the cleared filters but keeps the
        // current category.
        resetFilters()
        resetToDefaults()
        shouldRefreshState.value = true
    }

    // -------------------------------------------------------------------------
    // Tracking
    // -------------------------------------------------------------------------

    fun trackCategorySelected(id: String) {
        // The false argument and the "filter_page" origin are fixed for every category selection
        // tracked here.
        trackingService.trackCategorySelected(id, "filter_page", false)
    }

    fun trackCategoryChangeStart() {
        trackingService.trackCategoryChangeStart(categoryId, "filter_page")
    }

    fun trackCategoryChangeDialogAction(stayOnScreen: Boolean) {
        trackingService.trackCategoryChangeDialogAction(categoryId, "filter_page", stayOnScreen)
    }

    fun trackCloseFilterPane(origin: String) {
        trackingService.trackCloseFilterPane(origin, filterParams, searchExperienceFilters)
    }

    fun trackCloseFilterPanePopup(origin: String, chosenOption: String) {
        trackingService.trackCloseFilterPanePopup(origin, chosenOption)
    }

    fun emitClearEvent() {
        clearEvent.value = Unit
    }

    // -------------------------------------------------------------------------
    // Private helpers
    // -------------------------------------------------------------------------

    private fun isFilterKey(key: String) = key != "sort" && key != "view_type"

    /**
     * Falls back to "-1" without a category, matching categoryId.
     */
    private fun resolveValueLabel(filterKey: String, valueId: String): String =
        getSelectedFilters.resolveLabel(category?.id ?: "-1", filterKey, valueId)

    private fun updateDisplayedFilters(list: List<IValue>) {
        // Filters a copy of the list, so later changes to filterValues do not alter the posted
        // list.
        displayedFilters.postValue(list.filter { it.getDisplayValue(localeManager.getDefaultMarketLocale()).isNotEmpty() })
    }

    /**
     * Adds the field's selected values to [filterValues] and drops the values of the
     * field's attributes that are no longer selected, then refreshes [displayedFilters].
     */
    private fun mergeFieldValues(field: FilterFieldV2) {
        // With no data the field is fully deselected: for example, allIds ["make","model"] removes
        // every value keyed "make" or "model".
        if (field.data.isEmpty()) {
            val obsoleteIds = field.allIds
            filterValues.removeAll { value ->
                obsoleteIds.firstOrNull { it == value.attributeKey } != null
            }
        } else {
            for (value in field.data) {
                // Values already present are not added twice.
                if (!filterValues.contains(value)) filterValues.add(value)
            }
            val activeIds = field.data.map { it.attributeValueKey }
            val obsoleteIds = field.allIds
            // A value is dropped only when it belongs to one of the field's attributes and its
            // value key is no longer among the field's data.
            filterValues.removeAll { value ->
                value.attributeValueKey !in activeIds && obsoleteIds.firstOrNull { it == value.attributeKey } != null
            }
        }
        updateDisplayedFilters(filterValues)
    }

    private fun resetFilters() {
        filterValueGroups.clear()
        filterValues.clear()
        // The nested field is cleared with the other selections, so removeFromNestedField finds
        // nothing until updateFilterField sets a new one.
        searchExperienceFilters.nestedValueField = null
        updateDisplayedFilters(filterValues)
        updateAbundanceData()
    }

    private fun removeFromNestedField(filterValue: IValue) {
        nestedValueField?.let { field ->
            val data = field.data
            // Mutates the stored field's data list in place.
            if (data.contains(filterValue)) data.remove(filterValue)
        }
    }

    private fun resetToDefaults() {
        searchExperienceFilters.visualizationType = null
        val layout = category?.defaultLayout
        // Writes to the results context rather than to searchExperienceFilters, while
        // visualizationType on the filters is cleared above.
        resultsContextRepository.getSearchExperienceResultsContext().visualizationMode =
            if (layout != null) {
                VisualizationMode.getValue(layout)
            } else {
                listingRevampExpRepository.getDefaultVisualWithMode()
            }
        // The current sorting must be saved before it is overwritten with the first sorting seen.
        searchExperienceFilters.lastAppliedSort = searchExperienceFilters.sorting
        searchExperienceFilters.sorting = searchExperienceFilters.firstSortingTypeSeen
    }

    private fun setNestedField(filterField: FilterFieldV2) {
        if (filterField is NestedValueField) searchExperienceFilters.nestedValueField = filterField
    }

    private fun updateSortParam() {
        val currentSorting = sorting
        val loadedSorting = firstSortingType
        // With first sorting "relevance" and current "price", sort becomes "price"; an equal value
        // or a null first sorting removes the key.
        if (loadedSorting == null || loadedSorting == currentSorting) {
            lastSessionFilters.remove("sort")
        } else {
            lastSessionFilters["sort"] = currentSorting
        }
    }

    private fun updateViewTypeParam() {
        val defaultMode = defaultVisualizationMode
        val currentMode = visualizationMode
        // The key is kept only when a mode is chosen and it differs from the default; for example,
        // with a default of "list" and a chosen "gallery", view_type becomes "gallery".
        if (defaultMode == currentMode || currentMode == null) {
            lastSessionFilters.remove("view_type")
        } else {
            lastSessionFilters["view_type"] = currentMode
        }
    }

    private fun updateAbundanceData(abundances: Int = 0) {
        viewModelScope.launch {
            // The use case gets a new filters object whose params are replaced with filterParams,
            // leaving the shared object's params as they are.
            val searchExperienceFiltersCopy = SearchExperienceFilters(
                searchExperienceFilters
            ).also {
                it.params = filterParams
            }
            val status = updateFilterAbundance.execute(searchExperienceFiltersCopy)
            // Any status other than Success leaves the count untouched.
            if (status == StatusAbundanceDataUpdate.Success) {
                abundanceCount.value = abundances
                // The value set just above is followed by a posted null, so observers see the
                // count and then a reset.
                abundanceCount.postValue(null)
            }
        }
    }

    /**
     * For a section "a" that maps to "x" and children "b" that map to "y", the result is "x,y"; a
     * missing key is written as "null".
     */
    private fun buildSectionValue(
        lazyChildrenName: String,
        params: Map<String, Any>,
        currentSection: String
    ): String =
        if (lazyChildrenName.isNotEmpty()) {
            "${params[currentSection]},${params[lazyChildrenName]}"
        } else {
            // When the section key is absent, toString on null yields "null".
            params[currentSection].toString()
        }
}
