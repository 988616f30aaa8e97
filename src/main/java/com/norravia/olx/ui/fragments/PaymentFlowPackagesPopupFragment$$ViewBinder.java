/*
 * Attaches the popup fragment's four view fields and its later click handler to views found
 * through the finder in the given source, and undoes that attachment on request. bind creates an
 * InnerUnbinder, and its constructor does every lookup at once. unbind later nulls the same
 * fields, detaches the click listener and drops the target.
 */
package com.norravia.olx.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public class PaymentFlowPackagesPopupFragment$$ViewBinder<T extends PaymentFlowPackagesPopupFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(ViewFinder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  public static class InnerUnbinder<T extends PaymentFlowPackagesPopupFragment> implements Unbinder {
    protected T target;

    private View view2131755553;

    protected InnerUnbinder(final T target, ViewFinder finder, Object source) {
      this.target = target;

      View view;
      target.layoutPackagesContainer = finder.findRequiredViewAsType(source, R.id.payment_flow_popup_available_packages, "field 'layoutPackagesContainer'", LinearLayout.class);
      target.txtWalletCounter = finder.findRequiredViewAsType(source, R.id.payment_flow_available_coins, "field 'txtWalletCounter'", TextView.class);
      target.layoutWalletWidgetContainer = finder.findRequiredViewAsType(source, R.id.payment_flow_popup_wallet_widget_container, "field 'layoutWalletWidgetContainer'", LinearLayout.class);
      target.doneContainer = finder.findRequiredViewAsType(source, R.id.done_container, "field 'doneContainer'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.payment_flow_feature_popup_later, "method 'later'");
      // The clicked view is kept so unbind can remove its listener later.
      view2131755553 = view;
      // DebouncingOnClickListener filters rapid repeated clicks before calling later on the
      // fragment.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.later();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is checked first and cleared last, so a second unbind call throws instead of
      // touching null views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.layoutPackagesContainer = null;
      target.txtWalletCounter = null;
      target.layoutWalletWidgetContainer = null;
      target.doneContainer = null;

      view2131755553.setOnClickListener(null);
      view2131755553 = null;

      this.target = null;
    }
  }
}
