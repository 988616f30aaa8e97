/*
 * Shows the billing error screen from its layout; tapping the retry button pops the top entry off
 * the activity's fragment back stack, returning to the screen beneath it.
 */
package com.syletia.panamera.app.monetization.payment.fragments;

import android.os.Bundle;

import butterknife.OnClick;

import com.norravia.olx.R;

import base.BaseFragment;

public class BillingErrorFragment extends BaseFragment {

    @Override
    protected int getLayout() {
        return R.layout.fragment_billing_error;
    }

    @Override
    protected void initializeViews() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick(R.id.try_again_button)
    public void onRetryClick() {
        goBack();
    }

    /**
     * Needs the fragment to be attached, since getActivity() is dereferenced directly.
     */
    private void goBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
