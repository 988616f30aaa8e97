package com.norravia.olx.ui.activities;

import android.os.Bundle;

import com.norravia.olx.ui.fragments.PaymentVasHouseLandingFragment;

public class HouseBannerLandingActivity extends BaseFragmentActivity  {

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the house landing fragment with a home button.
        showFragment(PaymentVasHouseLandingFragment.newInstance());
        setupHomeButton();
    }
}
