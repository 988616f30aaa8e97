/*
 * Binds the toolbar, the share-phone switch, the password row and the loading overlay into a
 * PrivacyActivity. The two rows get debouncing click listeners that call clickSharePhone and
 * clickChangePassword. unbind sets the activity's bound fields to null, then removes both
 * listeners through views stored here. It throws if it is called a second time.
 */
package com.syletia.panamera.app.users.myAccount.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.myAccount.views.ListItem;
import com.syletia.panamera.app.users.myAccount.views.ListSwitchItem;

public class PrivacyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what makes a repeated unbind throw.
   */
  private PrivacyActivity target;

  /**
   * These two views are kept only so unbind can remove their listeners after the activity's own
   * fields are already null.
   */
  private View viewSharePhone;

  private View viewUpsertPassword;

  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.share_phone, "field 'sharePhoneItem' and method 'clickSharePhone'");
    target.sharePhoneItem = Utils.castView(view, R.id.share_phone, "field 'sharePhoneItem'", ListSwitchItem.class);
    viewSharePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.clickSharePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.upsert_password, "field 'changePassword' and method 'clickChangePassword'");
    target.changePassword = Utils.castView(view, R.id.upsert_password, "field 'changePassword'", ListItem.class);
    viewUpsertPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.clickChangePassword();
      }
    });
    // The loading overlay needs no click handler, so no view is kept for it.
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    // The check runs before anything is cleared, so a failed second call leaves nothing
    // half-released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.toolbar = null;
    target.sharePhoneItem = null;
    target.changePassword = null;
    target.loading = null;

    // Removing the listeners drops their captured reference to the activity.
    viewSharePhone.setOnClickListener(null);
    viewSharePhone = null;
    viewUpsertPassword.setOnClickListener(null);
    viewUpsertPassword = null;
  }
}
