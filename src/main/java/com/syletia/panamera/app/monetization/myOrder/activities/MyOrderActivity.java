/*
 * Opens the user's orders for the status and origin given in the intent, and passes both values to
 * a single OrderStatusFragment.
 */
package com.syletia.panamera.app.monetization.myOrder.activities;

import android.content.Intent;
import android.os.Bundle;

import com.norravia.olx.R;
import com.syletia.panamera.app.common.activities.BaseFragmentActivity;
import com.syletia.panamera.app.monetization.myOrder.fragments.OrderStatusFragment;
import com.syletia.panamera.domain.monetization.billing.utils.OrderStatusType;
import com.syletia.panamera.domain.monetization.listings.utils.FeatureOrigin;

import di.AppComponent;

/** The user's orders of one status (e.g. those in force), with their payment state. */
public class MyOrderActivity extends BaseFragmentActivity {

    /**
     * Both values go in as Serializable extras under "origin" and "order_status", the keys that
     * onCreate reads back.
     */
    public static Intent createIntent(FeatureOrigin origin, OrderStatusType status) {
        return new Intent(AppComponent.context, MyOrderActivity.class).putExtra("origin", origin).putExtra("order_status", status);
    }

    /**
     * Returns the same intent as createIntent.
     */
    public static Intent newIntent(FeatureOrigin origin, OrderStatusType status) {
        return createIntent(origin, status);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.my_orders);
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            openFragment(OrderStatusFragment.newInstance((OrderStatusType) getIntent().getSerializableExtra("order_status"),
                    (FeatureOrigin) getIntent().getSerializableExtra("origin")), true, false);
        }
    }
}
