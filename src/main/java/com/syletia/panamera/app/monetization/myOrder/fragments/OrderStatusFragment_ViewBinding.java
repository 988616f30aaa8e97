/*
 * Butter Knife binding for `OrderStatusFragment`. The constructor looks up the list, the progress
 * bar and the error view in `source` and stores them in the fragment's fields. `unbind` sets them
 * back to null and can run only once.
 */
package com.syletia.panamera.app.monetization.myOrder.fragments;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.norravia.olx.R;


import olx.com.delorean.view.RecyclerViewWithEmptyView;
import olx.com.delorean.view.limits.MyOrderEmptyView;

public class OrderStatusFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after `unbind`, which is how a second call is detected.
   */
  private OrderStatusFragment target;

  public OrderStatusFragment_ViewBinding(OrderStatusFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from `source` or the view has another type; the
    // quoted text names the field in that error.
    target.mOrdersRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_user_orders, "field 'mOrdersRecyclerView'", RecyclerViewWithEmptyView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.order_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.tv_error_view, "field 'mErrorView'", MyOrderEmptyView.class);
  }

  @Override
  public void unbind() {
    OrderStatusFragment target = this.target;
    // A second `unbind` throws instead of clearing fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrdersRecyclerView = null;
    target.mProgressBar = null;
    target.mErrorView = null;
  }
}
