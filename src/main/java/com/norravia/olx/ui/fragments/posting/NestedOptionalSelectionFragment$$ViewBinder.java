/*
 * Binds the single RecyclerView of NestedOptionalSelectionFragment by id in the InnerUnbinder
 * constructor. unbind clears both the fragment field and the target reference.
 */
package com.norravia.olx.ui.fragments.posting;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import unnamed.ViewFinder;
import unnamed.ViewBinder;

public class NestedOptionalSelectionFragment$$ViewBinder<T extends NestedOptionalSelectionFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(ViewFinder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends NestedOptionalSelectionFragment> implements Unbinder {
    protected T target;

    protected  InnerUnbinder(final T target, ViewFinder finder, Object source) {
      this.target = target;

      target.categoriesRecyclerView = finder.findRequiredViewAsType(source, R.id.categories_recycler_view, "field 'categoriesRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      // A second call throws instead of acting on a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.categoriesRecyclerView = null;
      target = null;
    }
  }
}
