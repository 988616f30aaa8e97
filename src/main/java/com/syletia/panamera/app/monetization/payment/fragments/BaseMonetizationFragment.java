/*
 * Ties a purchase screen's presenter to the screen's views, and routes its progress to the loading
 * indicator of the hosting PackageListingActivity.
 */
package com.syletia.panamera.app.monetization.payment.fragments;

import android.content.Context;

import com.syletia.panamera.app.monetization.myOrder.activities.PackageListingActivity;
import com.syletia.panamera.domain.monetization.common.presenter.BaseMonetizationPresenter;

import base.BaseFragment;

/** A screen of the purchase flow: its presenter starts with its views and stops with it; the host shows the progress. */
public abstract class BaseMonetizationFragment extends BaseFragment {

    protected PackageListingActivity activity;

    protected abstract BaseMonetizationPresenter getPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PackageListingActivity; any other activity fails this cast.
        activity = (PackageListingActivity) context;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initializeViews() {
        // The view is set before start so that the presenter can call back into it from start.
        getPresenter().setView(this);
        getPresenter().start();
    }

    @Override
    public void onDestroyView() {
        // The presenter is stopped before super, while the views still exist.
        getPresenter().stop();
        super.onDestroyView();
    }

    public void showProgress() {
        activity.showLoading();
    }

    public void hideProgress() {
        activity.hideLoading();
    }
}
