/*
 * Sets the location step's presenter, Gson instance and A/B test service, one static method per
 * field. Each method writes the given value straight into the fragment. The calls don't depend on
 * each other, so any order works, and a null is stored as it is.
 */
package com.syletia.panamera.app.seller.posting.fragments;

import com.google.gson.Gson;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingLocationPresenter;

import olx.com.delorean.domain.service.ab.ABTestService;

/** Written by hand as Dagger would generate it: the location step's injected fields. */
public final class PostingLocationFragment_MembersInjector {

    public static void injectPresenter(PostingLocationFragment instance, PostingLocationPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectGson(PostingLocationFragment instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectAbTestService(PostingLocationFragment instance, ABTestService abTestService) {
        instance.abTestService = abTestService;
    }
}
