/*
 * Butter Knife binding for `CreditsAndBillingActivity`. The constructor stores the toolbar and
 * four list items in the activity's fields. It gives each list item a debouncing click listener
 * that calls the matching `click…` method. `unbind`, allowed once, nulls the fields, removes every
 * listener and drops the saved views.
 */
package com.syletia.panamera.app.monetization.payment.activities;

import butterknife.internal.Utils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.myAccount.views.ListItem;

import butterknife.internal.DebouncingOnClickListener;

public class CreditsAndBillingActivity_ViewBinding implements Unbinder {
  private CreditsAndBillingActivity target;

  /**
   * The clickable views are kept here so `unbind` can detach their listeners; the toolbar has no
   * listener and needs no such field.
   */
  private View invoicesView;

  private View myOrdersView;

  private View billingInformationView;

  private View businessPackageLandingView;

  public CreditsAndBillingActivity_ViewBinding(final CreditsAndBillingActivity target,
      View source) {
    this.target = target;

    // Reused for each item in turn: it is looked up, cast into the field, saved and given a
    // listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // `findRequiredView` throws when the id is absent; the message names both the field and the
    // click method that depend on it.
    view = Utils.findRequiredView(source, R.id.invoices, "field 'invoicesItem' and method 'clickInvoices'");
    // `castView` throws if the found view is not a `ListItem`.
    target.invoicesItem = Utils.castView(view, R.id.invoices, "field 'invoicesItem'", ListItem.class);
    invoicesView = view;
    // `DebouncingOnClickListener` ignores further clicks until the main thread next runs, so a
    // double tap starts one activity, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The anonymous listener captures the `final` target parameter, so it holds a reference to
        // the activity until it is removed.
        target.clickInvoices();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_orders, "field 'mListItem' and method 'clickMyOrders'");
    target.mListItem = Utils.castView(view, R.id.my_orders, "field 'mListItem'", ListItem.class);
    myOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickMyOrders();
      }
    });
    view = Utils.findRequiredView(source, R.id.billing_information, "field 'billingInformationItem' and method 'clickBillingInformation'");
    target.billingInformationItem = Utils.castView(view, R.id.billing_information, "field 'billingInformationItem'", ListItem.class);
    billingInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickBillingInformation();
      }
    });
    view = Utils.findRequiredView(source, R.id.business_package_landing, "field 'businessPackageLanding' and method 'clickBusinessPackageLanding'");
    target.businessPackageLanding = Utils.castView(view, R.id.business_package_landing, "field 'businessPackageLanding'", ListItem.class);
    businessPackageLandingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickBusinessPackageLanding();
      }
    });
  }

  @Override
  public void unbind() {
    CreditsAndBillingActivity target = this.target;
    // A second `unbind` throws because `target` was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.invoicesItem = null;
    target.mListItem = null;
    target.billingInformationItem = null;
    target.businessPackageLanding = null;

    // Removing each listener ends the views' reference to the activity through the captured target
    // before the saved views are dropped.
    invoicesView.setOnClickListener(null);
    invoicesView = null;
    myOrdersView.setOnClickListener(null);
    myOrdersView = null;
    billingInformationView.setOnClickListener(null);
    billingInformationView = null;
    businessPackageLandingView.setOnClickListener(null);
    businessPackageLandingView = null;
  }
}
