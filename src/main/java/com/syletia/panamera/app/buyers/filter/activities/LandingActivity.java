package com.syletia.panamera.app.buyers.filter.activities;

import androidx.fragment.app.Fragment;

import com.syletia.panamera.app.buyers.filter.fragments.legacy.LandingFragment;
import com.syletia.panamera.app.buyers.filter.fragments.legacy.LandingFragment_MembersInjector;

/** Hosts the filters' landing (LandingFragment) over the search the results read, as FilterActivity hosts the filters. */
public class LandingActivity extends BaseFilterActivity {

    @Override
    protected void initFragment() {
        openFragment(new LandingFragment(), false, true);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        LandingFragment_MembersInjector.injectMembers(fragment);
    }
}
