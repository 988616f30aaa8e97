package com.norravia.olx.ui.fragments.posting;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import unnamed.ay;
import unnamed.az;

/**
 * Fills categoriesRecyclerView for the category picker from the shared layout.
 */
public class PostingCategorySelectionFragment$$ViewBinder<T extends PostingCategorySelectionFragment> implements az<T> {
  @Override
  public Unbinder bind(ay finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends PostingCategorySelectionFragment> implements Unbinder {
    protected T target;

    protected  InnerUnbinder(final T target, ay finder, Object source) {
      this.target = target;

      target.categoriesRecyclerView = finder.findRequiredViewAsType(source, R.id.categories_recycler_view, "field 'categoriesRecyclerView'", RecyclerView.class);
    }
  }
}
