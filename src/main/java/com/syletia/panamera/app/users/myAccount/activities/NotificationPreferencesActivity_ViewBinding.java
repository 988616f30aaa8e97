/*
 * Binds the notification preferences screen's toolbar and two switch rows, on top of the base
 * activity binding. The constructor runs the base binding first. Tapping either row calls the
 * matching activity method through a debouncing listener. unbind clears this class's fields and
 * listeners, then calls the base unbind, so the base bindings are released last.
 */
package com.syletia.panamera.app.users.myAccount.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norravia.olx.R;
import com.syletia.panamera.app.common.activities.BaseFragmentActivity_ViewBinding;
import com.syletia.panamera.app.users.myAccount.views.ListSwitchItem;

public class NotificationPreferencesActivity_ViewBinding extends BaseFragmentActivity_ViewBinding {
  /**
   * Kept separately from the base binding's own reference. It is set to null on unbind to detect a
   * second call.
   */
  private NotificationPreferencesActivity target;

  /**
   * The two stored rows exist only so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View viewClm;

  private View viewMarketing;

  public NotificationPreferencesActivity_ViewBinding(final NotificationPreferencesActivity target,
      View source) {
    // The base bindings are made before this class's lookups.
    super(target, source);

    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.clm, "field 'clmSwitch' and method 'clmSwitchClicked'");
    target.clmSwitch = Utils.castView(view, R.id.clm, "field 'clmSwitch'", ListSwitchItem.class);
    viewClm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.clmSwitchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.marketing, "field 'marketingSwitch' and method 'marketingSwitchClicked'");
    target.marketingSwitch = Utils.castView(view, R.id.marketing, "field 'marketingSwitch'", ListSwitchItem.class);
    viewMarketing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.marketingSwitchClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationPreferencesActivity target = this.target;
    // A repeated unbind throws here, so the base unbind is not reached twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.toolbar = null;
    target.clmSwitch = null;
    target.marketingSwitch = null;

    viewClm.setOnClickListener(null);
    viewClm = null;
    viewMarketing.setOnClickListener(null);
    viewMarketing = null;

    // The base is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
