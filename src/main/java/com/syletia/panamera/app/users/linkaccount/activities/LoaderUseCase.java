package com.syletia.panamera.app.users.linkaccount.activities;

import butterknife.ButterKnife;

/**
 * The base of the account-linking screens that lay themselves out (named after a use case in the code
 * that uses it): the layout they set brings its own toolbar, which becomes the action bar.
 */
public abstract class LoaderUseCase extends KycPermissionHelper {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        setupToolbar();
    }
}
