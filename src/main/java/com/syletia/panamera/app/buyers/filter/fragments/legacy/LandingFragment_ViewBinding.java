/*
 * Binds LandingFragment's search button, view-all button and placeholder view. It wires the two
 * buttons' clicks to onPerformSearch and onViewAll through debouncing listeners, after the
 * superclass binding has handled the inherited views. unbind undoes all of this and may run only
 * once.
 */
package com.syletia.panamera.app.buyers.filter.fragments.legacy;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class LandingFragment_ViewBinding extends BaseFilterFragment_ViewBinding {
  private LandingFragment target;

  private View viewViewAllButton;

  private View viewSearchButton;

  public LandingFragment_ViewBinding(final LandingFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout; the view-all button is
    // also cast to TextView.
    view = Utils.findRequiredView(source, R.id.search_button, "field 'btnSearch' and method 'onPerformSearch'");
    target.btnSearch = view;
    viewSearchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPerformSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_all_button, "field 'btnViewAll' and method 'onViewAll'");
    target.btnViewAll = Utils.castView(view, R.id.view_all_button, "field 'btnViewAll'", TextView.class);
    viewViewAllButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewAll();
      }
    });
    target.dummyItem = Utils.findRequiredView(source, R.id.dummy_item, "field 'dummyItem'");
  }

  @Override
  public void unbind() {
    LandingFragment target = this.target;
    // The first unbind clears target, so a second call throws. Click listeners are removed before
    // the superclass unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSearch = null;
    target.btnViewAll = null;
    target.dummyItem = null;

    viewSearchButton.setOnClickListener(null);
    viewSearchButton = null;
    viewViewAllButton.setOnClickListener(null);
    viewViewAllButton = null;

    super.unbind();
  }
}
