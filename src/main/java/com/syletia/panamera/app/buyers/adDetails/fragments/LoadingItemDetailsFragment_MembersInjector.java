package com.syletia.panamera.app.buyers.adDetails.fragments;

import com.syletia.panamera.data.buyers.adDetails.AdDetailsClient;
import com.syletia.panamera.domain.buyers.addetails.usecase.GetAdUseCaseForDetailPage;

import di.AppComponent;

/** Hands the ad page's loading fragment its use case over the later client (what an injector would generate). */
public final class LoadingItemDetailsFragment_MembersInjector {

    private LoadingItemDetailsFragment_MembersInjector() {
    }

    public static void injectMembers(LoadingItemDetailsFragment fragment) {
        fragment.getAdUseCase = new GetAdUseCaseForDetailPage(AppComponent.Instances.getRetrofit().create(AdDetailsClient.class));
    }
}
