package com.syletia.panamera.app.users.myAccount.activities;

import android.view.View;

import com.syletia.panamera.app.common.activities.BaseFragmentActivity;

/** A settings screen on the fragment host's layout (getLayoutId) whose presenter shows its progress. */
public abstract class BaseMvpActivity extends BaseFragmentActivity {

    protected void showProgress() {
        loading.setVisibility(View.VISIBLE);
    }

    protected void hideProgress() {
        loading.setVisibility(View.GONE);
    }
}
