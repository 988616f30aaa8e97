package com.syletia.panamera.app.monetization.myOrder.fragments;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import base.BaseFragment;

/** A screen of the user's orders; its errors show in a snackbar. */
public abstract class MonetizationBaseFragment extends BaseFragment {

    protected void showErrorSnackBar(View view, int message) {
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }
}
