/*
 * Fills a FilterFragment's fields from AppComponent.Instances and from objects built here; any
 * other fragment is left unchanged. The repository and tracking fields come from the component's
 * shared instances, while the presenter, tracker, Gson and sorting repository are built new for
 * each fragment.
 */
package com.syletia.panamera.app.buyers.filter.fragments.legacy;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.syletia.panamera.domain.buyers.filter.repository.SortingRepository;

import di.AppComponent;
import olx.com.delorean.data.repository.HomeTrackingService;
import xt.FilterRouter;
import xt.FilterTracker;

/** Hands the filters screen its presenter and services from the app's component (what an injector would generate). */
public final class FilterFragment_MembersInjector {

    private FilterFragment_MembersInjector() {
    }

    public static void injectMembers(Fragment fragment) {
        if (fragment instanceof FilterFragment) {
            FilterFragment filters = (FilterFragment) fragment;
            AppComponent component = AppComponent.Instances;
            filters.filterPresenter = new FilterTracker(AppComponent.context, component.categorizationRepository().getValue());
            filters.filterTracker = new FilterRouter();
            filters.gson = new Gson();
            filters.sortingRepository = new SortingRepository(AppComponent.context);
            filters.abTestService = component.abTestService().getValue();
            filters.trackingService = component.trackingService().getValue();
            // Wraps the tracking service assigned on the line above, so that assignment must come
            // first, or a null service would be wrapped.
            filters.listingsTrackingService = new HomeTrackingService(filters.trackingService);
            filters.resultsContextRepository = component.resultsContextRepository().getValue();
            // Both repository fields point to the same instance, so a change seen through one is
            // seen through the other.
            filters.searchExperienceContextRepository = filters.resultsContextRepository;
        }
    }
}
