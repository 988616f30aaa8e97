package com.syletia.panamera.app.buyers.filter.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.norravia.olx.R;
import com.syletia.panamera.app.buyers.filter.fragments.SelectCategoryFragment_MembersInjector;
import com.syletia.panamera.app.common.activities.BaseFragmentActivity;

import di.AppComponent;

/** The search's category picker's host: its members and its fragment's handed in from the app's component, its exit transitions. */
public abstract class BaseSelectCategoryActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (this instanceof SelectCategoryActivity) {
            ((SelectCategoryActivity) this).abTestService = AppComponent.Instances.abTestService().getValue();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        SelectCategoryFragment_MembersInjector.injectMembers(fragment);
    }

    /** Back to the home: the picker slides down. */
    public void applyHomeExitTransition() {
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    public void applyDefaultExitTransition() {
        applyFinishTransition();
    }
}
