/*
 * Attaches the optional_value text view to a NestedOptionalViewHolder as txtOptionalValue and
 * detaches it again. bind casts the target and delegates to createUnbinder. unbind nulls the field
 * and then the holder reference.
 */
package com.norravia.olx.ui.viewholder.posting;

import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import unnamed.ViewFinder;
import unnamed.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class NestedOptionalViewHolder$$ViewBinder<T extends NestedOptionalViewHolder> implements ViewBinder {
  @Override public Unbinder bind(ViewFinder finder, Object target, Object source) {
    return createUnbinder(finder, (T) target, source);
  }

  public Unbinder createUnbinder(ViewFinder finder, T target, Object source) {
    return new NestedOptionalViewHolderUnbinder<>(target, finder, source);
  }

  /** Unbinder that holds the bound target. */
  public static class NestedOptionalViewHolderUnbinder<T extends NestedOptionalViewHolder> implements Unbinder {
    /**
     * Non-null from construction until unbind, and it is what makes unbind single-use.
     */
    protected T target;

    protected NestedOptionalViewHolderUnbinder(T target, ViewFinder finder, Object source) {
      this.target = target;

      target.txtOptionalValue = finder.findRequiredViewAsType(source, R.id.optional_value, "field 'txtOptionalValue'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbinding twice throws, because the first call leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtOptionalValue = null;

      this.target = null;
    }
  }
}
