package com.syletia.panamera.app.seller.posting.activities;

import com.syletia.panamera.app.common.activities.BaseFragmentActivity;

/** The seller's location screens: a map picker fragment hosted under the toolbar. */
public abstract class SellerBaseLocationActivity extends BaseFragmentActivity {
}
