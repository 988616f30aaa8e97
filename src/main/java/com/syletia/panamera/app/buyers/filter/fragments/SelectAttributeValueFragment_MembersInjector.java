package com.syletia.panamera.app.buyers.filter.fragments;

import androidx.fragment.app.Fragment;

import di.AppComponent;

/** Hands the value picker its services from the app's component (what an injector would generate). */
public final class SelectAttributeValueFragment_MembersInjector {

    private SelectAttributeValueFragment_MembersInjector() {
    }

    public static void injectMembers(Fragment fragment) {
        if (fragment instanceof SelectAttributeValueFragment) {
            SelectAttributeValueFragment picker = (SelectAttributeValueFragment) fragment;
            picker.trackingService = AppComponent.Instances.trackingService().getValue();
            picker.categorizationRepository = AppComponent.Instances.categorizationRepository().getValue();
        }
    }
}
