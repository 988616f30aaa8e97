/*
 * Fills a LandingFragment's presenter, Gson, tracking and A/B test fields and skips any other
 * fragment. The presenter is built new with the app context and the component's categorization
 * repository; the services are the component's shared instances.
 */
package com.syletia.panamera.app.buyers.filter.fragments.legacy;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import di.AppComponent;
import landingpresenter.LandingPresenter;

/** Hands the filters' landing its presenter and services from the app's component (what an injector would generate). */
public final class LandingFragment_MembersInjector {

    private LandingFragment_MembersInjector() {
    }

    public static void injectMembers(Fragment fragment) {
        if (fragment instanceof LandingFragment) {
            LandingFragment landing = (LandingFragment) fragment;
            AppComponent component = AppComponent.Instances;
            landing.presenter = new LandingPresenter(AppComponent.context, component.categorizationRepository().getValue());
            landing.gson = new Gson();
            landing.trackingService = component.trackingService().getValue();
            landing.abTestService = component.abTestService().getValue();
        }
    }
}
