/*
 * Connects the two views of a category row to a CategoryOptionalViewHolder and later detaches
 * them. bind casts the target and hands it to createUnbinder, whose unbinder constructor looks up
 * both views by id and stores them in the holder's fields. unbind clears those fields and then its
 * own reference to the holder.
 */
package com.norravia.olx.ui.viewholder.posting;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import unnamed.ViewFinder;
import unnamed.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class CategoryOptionalViewHolder$$ViewBinder<T extends CategoryOptionalViewHolder> implements ViewBinder {
  @Override public Unbinder bind(ViewFinder finder, Object target, Object source) {
    // The cast is checked against CategoryOptionalViewHolder, so a target of another type fails
    // here with ClassCastException before any view lookup.
    return createUnbinder(finder, (T) target, source);
  }

  public Unbinder createUnbinder(ViewFinder finder, T target, Object source) {
    return new CategoryOptionalViewHolderUnbinder<>(target, finder, source);
  }

  /** Unbinder that holds the bound target. */
  public static class CategoryOptionalViewHolderUnbinder<T extends CategoryOptionalViewHolder> implements Unbinder {
    protected T target;

    protected CategoryOptionalViewHolderUnbinder(T target, ViewFinder finder, Object source) {
      this.target = target;

      target.imgIcon = finder.findRequiredViewAsType(source, R.id.category_icon, "field 'imgIcon'", ImageView.class);
      target.txtCategoryName = finder.findRequiredViewAsType(source, R.id.category_name, "field 'txtCategoryName'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call throws, because the first one leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgIcon = null;
      target.txtCategoryName = null;

      this.target = null;
    }
  }
}
