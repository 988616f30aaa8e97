/*
 * Wires the settings screen's views into the activity's fields and routes clicks on six list rows
 * to the activity's click handlers, then undoes all of it in unbind. The constructor looks up each
 * view under the source view, casts it and stores it on the target. For each clickable row it also
 * keeps the untyped view here, so that unbind can detach its listener. Each listener calls the
 * target captured at construction, so unbind must clear the listeners as well as the fields, and
 * it may run only once.
 */
package com.syletia.panamera.app.users.myAccount.activities;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.myAccount.views.ListItem;

import butterknife.internal.DebouncingOnClickListener;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private SettingsActivity target;

  /**
   * Row views are kept only so unbind can remove their click listeners; the target's fields hold
   * the same views cast to ListItem.
   */
  private View privacyView;

  private View notificationsView;

  private View communicationPreferencesView;

  private View logoutView;

  private View logoutFromAllDevicesView;

  private View deactivateView;

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the quoted field when the id is absent or holds
    // a view of the wrong type, so the layout must contain all eight ids.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One lookup serves both the field and the click handler: the view is found untyped, cast for
    // the field, and the untyped reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.privacy, "field 'privacyItem' and method 'clickPrivacy'");
    target.privacyItem = Utils.castView(view, R.id.privacy, "field 'privacyItem'", ListItem.class);
    privacyView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not run
    // clickPrivacy twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.notifications, "field 'notifications' and method 'clickNotifications'");
    target.notifications = Utils.castView(view, R.id.notifications, "field 'notifications'", ListItem.class);
    notificationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotifications();
      }
    });
    view = Utils.findRequiredView(source, R.id.communicationPreferences, "field 'communicationPreferences' and method 'clickCommunicationPreferences'");
    target.communicationPreferences = Utils.castView(view, R.id.communicationPreferences, "field 'communicationPreferences'", ListItem.class);
    communicationPreferencesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommunicationPreferences();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'logoutItem' and method 'clickLogout'");
    target.logoutItem = Utils.castView(view, R.id.logout, "field 'logoutItem'", ListItem.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.logoutFromAllDevices, "field 'logoutFromAllDevices' and method 'clickLogoutFromAllDevices'");
    target.logoutFromAllDevices = Utils.castView(view, R.id.logoutFromAllDevices, "field 'logoutFromAllDevices'", ListItem.class);
    logoutFromAllDevicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogoutFromAllDevices();
      }
    });
    view = Utils.findRequiredView(source, R.id.deactivate, "field 'deactivateItem' and method 'clickDeactivate'");
    target.deactivateItem = Utils.castView(view, R.id.deactivate, "field 'deactivateItem'", ListItem.class);
    deactivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeactivate();
      }
    });
    // The loading overlay is bound only as a field with no click handling, so unbind needs no
    // stored view for it.
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind fails here, because the first one nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.privacyItem = null;
    target.notifications = null;
    target.communicationPreferences = null;
    target.logoutItem = null;
    target.logoutFromAllDevices = null;
    target.deactivateItem = null;
    target.loading = null;

    // Each anonymous listener holds the activity, so a listener left in place would keep the
    // activity reachable from its views.
    privacyView.setOnClickListener(null);
    privacyView = null;
    notificationsView.setOnClickListener(null);
    notificationsView = null;
    communicationPreferencesView.setOnClickListener(null);
    communicationPreferencesView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    logoutFromAllDevicesView.setOnClickListener(null);
    logoutFromAllDevicesView = null;
    deactivateView.setOnClickListener(null);
    deactivateView = null;
  }
}
