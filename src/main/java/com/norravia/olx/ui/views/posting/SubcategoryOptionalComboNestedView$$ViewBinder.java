/*
 * Binds the optional-field layout and its DrawableEditText onto SubcategoryOptionalComboNestedView
 * and clears them on unbind. bind delegates to createUnbinder, and the unbinder's constructor
 * performs both required, typed lookups against the source view. unbind nulls both fields and its
 * own target, after which another unbind throws IllegalStateException.
 */
package com.norravia.olx.ui.views.posting;

import com.google.android.material.textfield.TextInputLayout;

import butterknife.Unbinder;

import com.norravia.olx.R;
import com.norravia.olx.ui.views.DrawableEditText;

import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class SubcategoryOptionalComboNestedView$$ViewBinder<T extends SubcategoryOptionalComboNestedView> implements ViewBinder<T> {
  /** Simple unbinder that nulls the view reference. */
  public static class SubcategoryOptionalComboNestedViewUnbinder<T extends SubcategoryOptionalComboNestedView> implements Unbinder {
    protected T target;

    protected SubcategoryOptionalComboNestedViewUnbinder(T target, ViewFinder finder, Object source) {
      this.target = target;

      target.layoutOptional = finder.findRequiredViewAsType(source, R.id.posting_optional_layout, "field 'layoutOptional'", TextInputLayout.class);
      // The lookup is typed as DrawableEditText, so the layout must use that class at this id.
      target.edtOptional = finder.findRequiredViewAsType(source, R.id.posting_optional, "field 'edtOptional'", DrawableEditText.class);
    }

    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.layoutOptional = null;
      target.edtOptional = null;

      target = null;
    }
  }

  @Override public Unbinder bind(ViewFinder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(ViewFinder finder, T target, Object source) {
    return new SubcategoryOptionalComboNestedViewUnbinder<>(target, finder, source);
  }
}
