/*
 * Attaches the subcategory_name text view to a SubcategoryOptionalViewHolder and detaches it
 * again. bind casts the target and delegates to createUnbinder, whose unbinder constructor stores
 * the view in txtSubcategoryName. unbind clears that field and the holder reference.
 */
package com.norravia.olx.ui.viewholder.posting;

import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import unnamed.ViewFinder;
import unnamed.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class SubcategoryOptionalViewHolder$$ViewBinder<T extends SubcategoryOptionalViewHolder> implements ViewBinder {
  @Override public Unbinder bind(ViewFinder finder, Object target, Object source) {
    return createUnbinder(finder, (T) target, source);
  }

  public Unbinder createUnbinder(ViewFinder finder, T target, Object source) {
    return new SubcategoryOptionalViewHolderUnbinder<>(target, finder, source);
  }

  /** Unbinder that holds the bound target. */
  public static class SubcategoryOptionalViewHolderUnbinder<T extends SubcategoryOptionalViewHolder> implements Unbinder {
    /**
     * Set once in the constructor and cleared by unbind.
     */
    protected T target;

    protected SubcategoryOptionalViewHolderUnbinder(T target, ViewFinder finder, Object source) {
      this.target = target;

      target.txtSubcategoryName = finder.findRequiredViewAsType(source, R.id.subcategory_name, "field 'txtSubcategoryName'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Guards against a second unbind, since the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtSubcategoryName = null;

      this.target = null;
    }
  }
}
