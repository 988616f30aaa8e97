/*
 * Binds the views of OptionalsPostingFragment's layout to its fields, wires four clickable views
 * to its methods, and later undoes both. bind returns an InnerUnbinder whose constructor does
 * every lookup through the given ViewFinder against the source, so the fragment's fields are set
 * as soon as bind returns. Each clickable view is kept in a private field so unbind can drop its
 * listener. The first unbind call clears the target's fields and the listeners, and a second call
 * on the same InnerUnbinder throws.
 */
package com.norravia.olx.ui.fragments.posting;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.textfield.TextInputLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;
import com.norravia.olx.animations.progress.CircularProgressButton;
import com.norravia.olx.ui.views.DrawableEditText;
import com.norravia.olx.ui.views.LabelledSpinner;
import com.norravia.olx.ui.views.posting.PostingCategorySelectorView;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

/**
 * Holds no state. Each call to bind creates a fresh InnerUnbinder, so one ViewBinder instance can
 * bind many fragments.
 */
public class OptionalsPostingFragment$$ViewBinder<T extends OptionalsPostingFragment>
implements ViewBinder<T> {

  @Override
  public Unbinder bind(ViewFinder finder, T target, Object source) {
    return new InnerUnbinder<T>(target,finder,source);
  }

  /**
   * Holds the bound fragment until unbind runs. A null target marks the bindings as already
   * cleared.
   */
  public static class InnerUnbinder<T extends OptionalsPostingFragment>
  implements Unbinder {
    protected T target;

    private View publishButtonView;
    private View changeLocationButtonView;
    private View changeLocationContainerView;
    private View upNavigationView;

    /**
     * Lookups run in the order below. The quoted text passed with each id names the field or
     * method that the view serves.
     */
    protected InnerUnbinder(T target, ViewFinder finder, Object source) {
      this.target = target;

      target.imagesCarousel = finder.findRequiredViewAsType(source, R.id.posting_images_carousel, "field 'imagesCarousel'", RecyclerView.class);
      target.spinnerCurrency = finder.findRequiredViewAsType(source, R.id.posting_currency, "field 'spinnerCurrency'", LabelledSpinner.class);
      target.edtPrice = finder.findRequiredViewAsType(source, R.id.posting_price, "field 'edtPrice'", DrawableEditText.class);
      target.edtTitle = finder.findRequiredViewAsType(source, R.id.posting_title, "field 'edtTitle'", DrawableEditText.class);
      target.layoutPrice = finder.findRequiredViewAsType(source, R.id.posting_price_layout, "field 'layoutPrice'", TextInputLayout.class);
      target.layoutTitle = finder.findRequiredViewAsType(source, R.id.posting_title_layout, "field 'layoutTitle'", TextInputLayout.class);
      target.edtCategories = finder.findRequiredViewAsType(source, R.id.posting_categories, "field 'edtCategories'", PostingCategorySelectorView.class);
      target.optionalsContainer = finder.findRequiredViewAsType(source, R.id.optionals_container, "field 'optionalsContainer'", LinearLayout.class);
      target.priceContainer = finder.findRequiredViewAsType(source, R.id.price_container, "field 'priceContainer'", LinearLayout.class);
      // A view that both fills a field and receives clicks is found once as a plain View and then
      // cast to the field's type. The same instance keeps the listener.
      View view = finder.findRequiredView(source, R.id.posting_publish_button, "field 'publishButton' and method 'publish'");
      target.publishButton = (CircularProgressButton) finder.castView(view, R.id.posting_publish_button, "field 'publishButton'");
      publishButtonView = view;
      // DebouncingOnClickListener sends an accepted click to doClick. It then drops further clicks
      // until a runnable it posts to the view has run, so taps that arrive together call publish
      // only once.
      publishButtonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.publish();
        }
      });
      target.imgPostingMapView = finder.findRequiredViewAsType(source, R.id.posting_map_view, "field 'imgPostingMapView'", ImageView.class);
      View view1 = finder.findRequiredView(source, R.id.posting_change_map_button, "field 'btnChangeLocation' and method 'changeLocation'");
      target.btnChangeLocation = (TextView) finder.castView(view1, R.id.posting_change_map_button, "field 'btnChangeLocation'");
      changeLocationButtonView = view1;
      changeLocationButtonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.changeLocation();
        }
      });
      View view2 = finder.findRequiredView(source, R.id.posting_change_map_container, "field 'changeLocationContainer' and method 'changeLocationContainer'");
      target.changeLocationContainer = (RelativeLayout) finder.castView(view2, R.id.posting_change_map_container, "field 'changeLocationContainer'");
      changeLocationContainerView = view2;
      changeLocationContainerView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.changeLocationContainer();
        }
      });
      target.optionalsCoordinatorLayout = finder.findRequiredViewAsType(source, R.id.optionals_coordinator_layout, "field 'optionalsCoordinatorLayout'", CoordinatorLayout.class);
      // up_navigation has no matching field. It is looked up only so that a click calls
      // upNavigation.
      upNavigationView = finder.findRequiredView(source, R.id.up_navigation, "method 'upNavigation'");
      upNavigationView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.upNavigation();
        }
      });
    }

    @Override
    public void unbind() {
      // The target is read into a local, so the null check and all the clearing below use the same
      // reference.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.imagesCarousel = null;
      target.spinnerCurrency = null;
      target.edtPrice = null;
      target.edtTitle = null;
      target.layoutPrice = null;
      target.layoutTitle = null;
      target.edtCategories = null;
      target.optionalsContainer = null;
      target.priceContainer = null;
      target.publishButton = null;
      target.imgPostingMapView = null;
      target.btnChangeLocation = null;
      target.changeLocationContainer = null;
      target.optionalsCoordinatorLayout = null;
      // Clearing the target here is what makes a second unbind call throw instead of touching the
      // views again.
      this.target = null;

      // Listeners are removed so the detached views no longer call back into the fragment. The
      // constructor set all four views, so none of them is null here.
      publishButtonView.setOnClickListener(null);
      publishButtonView = null;
      changeLocationButtonView.setOnClickListener(null);
      changeLocationButtonView = null;
      changeLocationContainerView.setOnClickListener(null);
      changeLocationContainerView = null;
      upNavigationView.setOnClickListener(null);
      upNavigationView = null;
    }
  }
}
