/*
 * Fetches popular filter options for one filter attribute at a time and hands each attribute's
 * result to the view through its own LiveData, kept in a map keyed by attribute. The view calls
 * loadPopularData first and then getFilterOptions to get the LiveData it should observe. Each
 * request combines the attribute and a config-driven type with a bundle built from the logged-in
 * user, the current location and the tracking identifier. A failed request removes its map entry,
 * so a later call for that attribute tries again. Construction reports the layout, with the user's
 * location id, to the analytics tracker once.
 */
package com.syletia.panamera.app.buyers.cxe.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import bx.BaseViewModel
import com.syletia.panamera.domain.buyers.cxe.entity.BundleConfig
import com.syletia.panamera.domain.buyers.cxe.entity.LayoutConfig
import com.syletia.panamera.domain.buyers.cxe.entity.PopularDataConfig
import com.syletia.panamera.domain.buyers.cxe.usecase.GetPopularFilterUseCase
import com.syletia.panamera.domain.buyers.filter.entity.dto.Options
import com.syletia.panamera.domain.buyers.listings.repository.SearchExperienceContextRepository
import com.syletia.panamera.domain.common.tracking.repository.TrackingService
import jt.AnalyticsTracker
import kotlinx.coroutines.launch
import olx.com.delorean.domain.repository.UserSessionRepository
import tw.ConfigHelper

class PopularDataViewModel(
    private val getPopularFilterUseCase: GetPopularFilterUseCase,
    private val searchExperienceContextRepository: SearchExperienceContextRepository,
    private val userSessionRepository: UserSessionRepository,
    private val trackingService: TrackingService,
    private val analyticsTracker: AnalyticsTracker
) : BaseViewModel() {

    /**
     * Only locationId is set, once in init, before the layout is reported.
     */
    private val layoutConfig = LayoutConfig()
    /**
     * Keyed by filter attribute only, not by filter value. A LiveData holds no value until its
     * request succeeds.
     */
    private val filterResultsCache = mutableMapOf<String, MutableLiveData<List<Options>>>()

    init {
        // Read once at construction, so a later location change does not update the layout that
        // was already reported.
        layoutConfig.locationId =
            searchExperienceContextRepository.getUserLocation().placeDescription.id.toString()
        analyticsTracker.trackLayout(layoutConfig)
    }

    /**
     * Reads the location again on every request, so it can differ from the locationId set in init.
     * Ids and coordinates are passed as strings.
     */
    private fun buildBundleConfig(): BundleConfig {
        val placeDesc = searchExperienceContextRepository.getUserLocation().placeDescription
        return BundleConfig(
            userSessionRepository.getUserIdLogged(),
            placeDesc.id.toString(),
            placeDesc.latitude.toString(),
            placeDesc.longitude.toString(),
            trackingService.getHydraIdentifier()
        )
    }

    /**
     * Does nothing if either argument is null or empty. For example, loadPopularData("5", "make")
     * followed by loadPopularData("7", "make") sends only the first request, and the "make"
     * LiveData carries the options for "5".
     */
    fun loadPopularData(filterValue: String?, filterAttribute: String?) {
        if (!filterValue.isNullOrEmpty() && !filterAttribute.isNullOrEmpty()) {
            // The entry is created before the coroutine starts. While it exists, a repeat call for
            // the same attribute, even with another filter value, starts no second request.
            if (!filterResultsCache.containsKey(filterAttribute)) {
                filterResultsCache[filterAttribute] = MutableLiveData()
                viewModelScope.launch {
                    // Exceptions from showLoading or from either builder also end up in onFailure,
                    // not only those from the use case.
                    kotlin.runCatching {
                        showLoading()
                        val config = buildPopularDataConfig(filterAttribute)
                        val bundleConfig = buildBundleConfig()
                        getPopularFilterUseCase.getPopularFilters(filterValue, config, bundleConfig)
                    }.onSuccess {
                        hideLoading()
                        // postValue reaches observers later, on the main thread.
                        filterResultsCache[filterAttribute]?.postValue(it)
                    }.onFailure {
                        // Observers still holding the removed LiveData get nothing more. The next
                        // loadPopularData call for this attribute creates a new entry and sends a
                        // new request.
                        filterResultsCache.remove(filterAttribute)
                        reportLoadError(it)
                    }
                }
            }
        }
    }

    /**
     * The data type is read from ConfigHelper on each call.
     */
    private fun buildPopularDataConfig(filterAttribute: String): PopularDataConfig {
        return PopularDataConfig(
            filterAttribute,
            ConfigHelper.ConfigKeys.getPopularDataType()
        )
    }

    /**
     * Returns null for an attribute that was never loaded or whose load failed.
     */
    fun getFilterOptions(filterAttribute: String): MutableLiveData<List<Options>>? =
        filterResultsCache[filterAttribute]


    fun trackFilterEvent(category: String?, action: String?, label: String?) {
        // Null parts become empty strings, so the tracker always receives three non-null strings.
        analyticsTracker.trackEvent(category.orEmpty(), action.orEmpty(), label.orEmpty())
    }

}
