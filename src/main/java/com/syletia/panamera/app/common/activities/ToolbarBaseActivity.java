package com.syletia.panamera.app.common.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

/** A screen of its own layout (getLayoutId), bound before its subclasses' onCreate goes on. */
public abstract class ToolbarBaseActivity extends BaseActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
    }
}
