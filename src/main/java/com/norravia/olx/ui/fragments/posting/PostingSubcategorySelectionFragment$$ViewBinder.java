/*
 * Binds the subcategory RecyclerView into PostingSubcategorySelectionFragment and clears it again
 * on unbind. No listeners are wired, so the unbinder keeps only the target.
 */
package com.norravia.olx.ui.fragments.posting;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class PostingSubcategorySelectionFragment$$ViewBinder<T extends PostingSubcategorySelectionFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(ViewFinder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends PostingSubcategorySelectionFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, ViewFinder finder, Object source) {
      this.target = target;

      target.subcategoriesRecyclerView = finder.findRequiredViewAsType(source, R.id.subcategories_recycler_view, "field 'subcategoriesRecyclerView'", RecyclerView.class);
    }

    /**
     * A repeat call returns at once, since target is nulled right after the field.
     */
    @Override public void unbind() {
      if (target == null) {
        return;
      }
      target.subcategoriesRecyclerView = null;
      target = null;
    }
  }
}
