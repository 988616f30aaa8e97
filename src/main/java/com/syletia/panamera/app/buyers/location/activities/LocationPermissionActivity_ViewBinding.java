/*
 * Binds the two location-choice buttons and the close-to-me container of
 * LocationPermissionActivity to its fields, after the base binding has run. Every lookup is
 * required, so a layout missing any of these ids fails at construction. unbind reverses all of
 * this.
 */
package com.syletia.panamera.app.buyers.location.activities;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norravia.olx.R;
import com.syletia.panamera.app.common.activities.BaseFragmentActivity_ViewBinding;

import butterknife.internal.Utils;

public final class LocationPermissionActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  private LocationPermissionActivity activity;

  public LocationPermissionActivity_ViewBinding(LocationPermissionActivity activity,
      View source) {
    super(activity, source);
    this.activity = activity;
    activity.slWhereCloseToMeButton = Utils.findRequiredViewAsType(source, R.id.sl_where_close_to_me_button, "field 'slWhereCloseToMeButton'", Button.class);
    activity.slWhereOtherAddressButton = Utils.findRequiredViewAsType(source, R.id.sl_where_other_address_button, "field 'slWhereOtherAddressButton'", Button.class);
    activity.slWhereCloseToMe = Utils.findRequiredViewAsType(source, R.id.sl_where_close_to_me, "field 'slWhereCloseToMe'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    LocationPermissionActivity activity = this.activity;
    // A second unbind throws, because the first call clears this reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.slWhereCloseToMeButton = null;
    activity.slWhereOtherAddressButton = null;
    activity.slWhereCloseToMe = null;
    // The base bindings are released only after this class's own fields.
    super.unbind();
  }
}
