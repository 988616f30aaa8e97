/*
 * Binds the name and value TextViews of SubcategoryOptionalComboNumberView and wires its less and
 * add buttons to lessValue and addValue. The unbinder constructor does every lookup as a required
 * view and keeps both buttons in its own fields, because unbind has to reach them again to remove
 * their listeners. unbind nulls the target's text fields, detaches both click listeners, and drops
 * the button references and the target, so a repeated unbind throws IllegalStateException.
 */
package com.norravia.olx.ui.views.posting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class SubcategoryOptionalComboNumberView$$ViewBinder<T extends SubcategoryOptionalComboNumberView> implements ViewBinder<T> {
  /** Simple unbinder that nulls the view reference. */
  public static class SubcategoryOptionalComboNumberViewUnbinder<T extends SubcategoryOptionalComboNumberView> implements Unbinder {
    protected T target;

    private View lessButton;

    private View addButton;

    protected SubcategoryOptionalComboNumberViewUnbinder(T target, ViewFinder finder, Object source) {
      this.target = target;

      target.txtOptionalName = finder.findRequiredViewAsType(source, R.id.optional_name, "field 'txtOptionalName'", TextView.class);
      target.txtOptionalValue = finder.findRequiredViewAsType(source, R.id.posting_optional_value, "field 'txtOptionalValue'", TextView.class);
      lessButton = finder.findRequiredView(source, R.id.posting_less_button, "method 'lessValue'");
      // Clicks arrive through DebouncingOnClickListener.doClick, not onClick directly.
      lessButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          // lessValue and addValue are package-private, so this binder has to sit in the same
          // package as the view.
          target.lessValue();
        }
      });
      addButton = finder.findRequiredView(source, R.id.posting_add_button, "method 'addValue'");
      addButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.addValue();
        }
      });
    }

    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtOptionalName = null;
      target.txtOptionalValue = null;

      // Listeners are cleared before the references are dropped, so the buttons no longer call
      // into a released target.
      lessButton.setOnClickListener(null);
      lessButton = null;
      addButton.setOnClickListener(null);
      addButton = null;

      target = null;
    }
  }

  @Override public Unbinder bind(ViewFinder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(ViewFinder finder, T target, Object source) {
    return new SubcategoryOptionalComboNumberViewUnbinder<>(target, finder, source);
  }
}
