/*
 * Narrows getNavigationActivity to a BillingBaseActivity, so subclasses can use its fragment
 * navigation directly.
 */
package com.syletia.panamera.app.monetization.payment.fragments;

import com.syletia.panamera.app.monetization.payment.activities.BillingBaseActivity;

import base.BaseFragment;

/** A billing screen, hosted by a BillingBaseActivity. */
public abstract class InvoicesOrdersBaseFragment extends BaseFragment {

    @Override
    public BillingBaseActivity getNavigationActivity() {
        // Returns null while detached; the cast fails under any other host.
        return (BillingBaseActivity) getActivity();
    }
}
