/*
 * Fills the fields of the two category picker fragments from AppComponent.Instances and leaves any
 * other fragment untouched. Both kinds receive the same tracking, user session and A/B test
 * services and a fresh LocationExperiment. They differ only in categorization:
 * SelectCategoryFragment gets the repository itself, while SelectCategoryFragmentV2 gets it
 * wrapped in a new Categories.
 */
package com.syletia.panamera.app.buyers.filter.fragments;

import androidx.fragment.app.Fragment;

import com.syletia.panamera.data.buyers.filter.repository.Categories;

import di.AppComponent;
import olx.com.delorean.data.repository.LocationExperiment;

/** Hands the category pickers their services from the app's component (what an injector would generate). */
public final class SelectCategoryFragment_MembersInjector {

    private SelectCategoryFragment_MembersInjector() {
    }

    public static void injectMembers(Fragment fragment) {
        if (fragment instanceof SelectCategoryFragment) {
            SelectCategoryFragment picker = (SelectCategoryFragment) fragment;
            AppComponent component = AppComponent.Instances;
            picker.trackingService = component.trackingService().getValue();
            picker.categorizationRepository = component.categorizationRepository().getValue();
            picker.userSessionRepository = component.userSessionRepository().getValue();
            // A new LocationExperiment is built on each injection, so two pickers never share one.
            picker.locationExperiment = new LocationExperiment();
            picker.abTestService = component.abTestService().getValue();
        } else if (fragment instanceof SelectCategoryFragmentV2) {
            SelectCategoryFragmentV2 picker = (SelectCategoryFragmentV2) fragment;
            AppComponent component = AppComponent.Instances;
            picker.trackingService = component.trackingService().getValue();
            // The V2 picker never holds the repository directly; it reaches it only through this
            // wrapper.
            picker.categories = new Categories(component.categorizationRepository().getValue());
            picker.userSessionRepository = component.userSessionRepository().getValue();
            picker.locationExperiment = new LocationExperiment();
            picker.abTestService = component.abTestService().getValue();
        }
    }
}
