package com.syletia.panamera.app.buyers.filter.activities;

import androidx.fragment.app.Fragment;

import com.norravia.olx.R;
import com.syletia.panamera.app.buyers.filter.fragments.SelectAttributeValueFragment_MembersInjector;
import com.syletia.panamera.app.common.activities.BaseFragmentActivity;

/** The search's attribute value picker's host: its fragment's members handed in from the app's component, its exit transitions. */
public abstract class BaseSelectValueActivity extends BaseFragmentActivity {

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        SelectAttributeValueFragment_MembersInjector.injectMembers(fragment);
    }

    /** Back to the home: the picker slides down. */
    public void applyHomeExitTransition() {
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    public void applyDefaultExitTransition() {
        applyFinishTransition();
    }
}
