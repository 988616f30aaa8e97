/*
 * Binds the four view fields of PostingCategorySelectorView from a source view and clears them
 * again. bind delegates to createUnbinder, whose unbinder constructor looks each view up by id as
 * a required view, typed for three of them, and assigns it to the target's field. unbind nulls
 * those fields and then the target reference, so a second call throws IllegalStateException.
 */
package com.norravia.olx.ui.views.posting;

import com.google.android.material.textfield.TextInputLayout;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class PostingCategorySelectorView$$ViewBinder<T extends PostingCategorySelectorView> implements ViewBinder<T> {
  /** Simple unbinder that nulls the view reference. */
  public static class PostingCategorySelectorViewUnbinder<T extends PostingCategorySelectorView> implements Unbinder {
    protected T target;

    protected PostingCategorySelectorViewUnbinder(T target, ViewFinder finder, Object source) {
      this.target = target;

      target.layoutCategories = finder.findRequiredViewAsType(source, R.id.posting_categories_layout, "field 'layoutCategories'", TextInputLayout.class);
      target.edtCategories = finder.findRequiredViewAsType(source, R.id.posting_categories_text, "field 'edtCategories'", EditText.class);
      target.imgCategoriesIcon = finder.findRequiredViewAsType(source, R.id.posting_categories_icon, "field 'imgCategoriesIcon'", ImageView.class);
      target.vwClickListener = finder.findRequiredView(source, R.id.posting_categories_click_listener, "field 'vwClickListener'");
    }

    @Override public void unbind() {
      // A null target reference marks that unbind has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.layoutCategories = null;
      target.edtCategories = null;
      target.imgCategoriesIcon = null;
      target.vwClickListener = null;

      target = null;
    }
  }

  @Override public Unbinder bind(ViewFinder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(ViewFinder finder, T target, Object source) {
    return new PostingCategorySelectorViewUnbinder<>(target, finder, source);
  }
}
