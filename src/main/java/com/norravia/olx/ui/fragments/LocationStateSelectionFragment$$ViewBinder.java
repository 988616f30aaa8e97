/*
 * Butter Knife binder for LocationStateSelectionFragment. bind returns an unbinder whose
 * constructor assigns the recycler view field, and unbind clears that field and drops the target.
 */
package com.norravia.olx.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import unnamed.ViewFinder;
import unnamed.ViewBinder;

public class LocationStateSelectionFragment$$ViewBinder<T extends LocationStateSelectionFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final ViewFinder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends LocationStateSelectionFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, ViewFinder finder, Object source) {
      this.target = target;

      // Throws when the view is absent; the quoted string names the field in that error.
      target.locationsRecyclerView = finder.findRequiredViewAsType(source, R.id.locations_recycler_view, "field 'locationsRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      // A second unbind throws, because the first one already dropped the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.locationsRecyclerView = null;
      target = null;
    }
  }
}
