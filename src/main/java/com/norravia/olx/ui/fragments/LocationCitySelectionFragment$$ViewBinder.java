/*
 * Binder that looks up the fragment's locationsRecyclerView by id in the given source and returns
 * an unbinder that clears it again. A second unbind call throws IllegalStateException, because the
 * target is already null.
 */
package com.norravia.olx.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class LocationCitySelectionFragment$$ViewBinder<T extends LocationCitySelectionFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final ViewFinder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends LocationCitySelectionFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, ViewFinder finder, Object source) {
      this.target = target;

      // A required lookup: the finder is asked for the view as a RecyclerView, with the field name
      // passed for its error message.
      target.locationsRecyclerView = finder.findRequiredViewAsType(source, R.id.locations_recycler_view, "field 'locationsRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

      this.target.locationsRecyclerView = null;
      this.target = null;
    }
  }
}
