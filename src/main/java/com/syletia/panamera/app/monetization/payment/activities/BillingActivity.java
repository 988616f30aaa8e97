/*
 * Hosts either the invoices list or the billing information form, depending on which boolean extra
 * the launching intent set. Back presses pop fragments until only one remains and then close the
 * activity.
 */
package com.syletia.panamera.app.monetization.payment.activities;

import android.os.Bundle;

import com.syletia.panamera.app.monetization.payment.fragments.BillingInformationFragment;
import com.syletia.panamera.app.monetization.payment.fragments.InvoicesOrdersFragment;

public class BillingActivity extends BillingBaseActivity {
    @Override
    public void onBackPressed() {
        // Close the screen once only the first fragment is left on the back stack
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) finish();
        else getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // `INVOICES_LIST` is checked first, so it wins when both flags are true. With no extras,
        // or with neither flag set, no fragment is added.
        if (extras != null && extras.getBoolean("INVOICES_LIST")) {
            addFragment(new InvoicesOrdersFragment(), true);
        } else if (extras != null && extras.getBoolean("BILLING_INFO")) {
            addFragment(new BillingInformationFragment(), true);
        }

    }
}
