package com.syletia.panamera.app.users.kyc.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import di.UsersModule;

/**
 * What Hilt generates for KycUploadActivityV2 (no annotation processor runs here), written by hand: the @Inject
 * field is filled before the activity is created, and its view models come from the users module.
 */
public abstract class Hilt_KycUploadActivityV2 extends KycBaseActivityV2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((KycUploadActivityV2) this).trackingService = UsersModule.kycTrackingService();
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return modelClass.cast(UsersModule.kycUploadViewModel());
            }
        };
    }
}
