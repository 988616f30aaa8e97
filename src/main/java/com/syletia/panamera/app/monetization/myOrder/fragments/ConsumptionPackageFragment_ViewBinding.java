/*
 * Binds the views of ConsumptionPackageFragment's layout into its fields and connects the activate
 * button's click to onActivateButtonClick. The constructor looks up each view once from the given
 * root. unbind later nulls those same fields and removes the click listener, and it may run only
 * once per binding.
 */
package com.syletia.panamera.app.monetization.myOrder.fragments;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.norravia.olx.R;


import olx.com.delorean.view.RecyclerViewWithEmptyView;
import olx.com.delorean.view.limits.ConsumptionPackageEmptyView;

public class ConsumptionPackageFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which clears it. A null value marks the binding as already released.
   */
  private ConsumptionPackageFragment target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View activateButtonView;

  public ConsumptionPackageFragment_ViewBinding(final ConsumptionPackageFragment target,
                                                View source) {
    this.target = target;

    // Each lookup is required and typed. A missing id or a view of a different class throws at
    // bind time, and the quoted field name appears in the message.
    target.mAdConsumptionProgress = Utils.findRequiredViewAsType(source,
        R.id.ad_consumption_progress, "field 'mAdConsumptionProgress'", ProgressBar.class);
    target.mAdConsumptionRecyclerView = Utils.findRequiredViewAsType(source,
        R.id.ad_consumption_package_recycler_view, "field 'mAdConsumptionRecyclerView'", RecyclerViewWithEmptyView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source,
        R.id.tv_error_view, "field 'mErrorView'", ConsumptionPackageEmptyView.class);
    target.mAdInformationText = Utils.findRequiredViewAsType(source,
        R.id.ad_consumption_info_text, "field 'mAdInformationText'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source,
        R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mSelectPackageText = Utils.findRequiredViewAsType(source,
        R.id.select_package_text, "field 'mSelectPackageText'", TextView.class);
    target.mAdConsumptionSubText = Utils.findRequiredViewAsType(source,
        R.id.ad_consumption_sub_text, "field 'mAdConsumptionSubText'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source,
        R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.consumptionCollapsingToolbarLayout = Utils.findRequiredViewAsType(source,
        R.id.collapsing_toolbar, "field 'consumptionCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    View view;
    // The button is looked up once as a plain View and then cast. The same instance serves both
    // the field and the click listener.
    view = Utils.findRequiredView(source,
        R.id.consumption_activate_btn, "field 'mActivateButton' and method 'onActivateButtonClick'");
    target.mActivateButton = Utils.castView(view,
        R.id.consumption_activate_btn, "field 'mActivateButton'", AppCompatButton.class);
    activateButtonView = view;
    // The debouncing listener drops clicks that follow too quickly after one already being
    // handled, so a fast double tap does not call onActivateButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onActivateButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ConsumptionPackageFragment target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdConsumptionProgress = null;
    target.mAdConsumptionRecyclerView = null;
    target.mErrorView = null;
    target.mAdInformationText = null;
    target.mImageView = null;
    target.mSelectPackageText = null;
    target.mAdConsumptionSubText = null;
    target.mAppBarLayout = null;
    target.consumptionCollapsingToolbarLayout = null;
    target.mActivateButton = null;

    // Removing the listener drops the anonymous class's reference to the fragment held by the
    // button.
    activateButtonView.setOnClickListener(null);
    activateButtonView = null;
  }
}
