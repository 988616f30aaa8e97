/*
 * Looks up the TextInputLayout and DrawableEditText of SubcategoryOptionalEditTextView by resource
 * id and assigns them to its fields, and unbind nulls both again. bind only casts the target and
 * calls createUnbinder, which builds the ViewBinding that holds the target until release.
 */
package com.norravia.olx.ui.views.posting;

import com.google.android.material.textfield.TextInputLayout;

import butterknife.Unbinder;

import com.norravia.olx.R;
import com.norravia.olx.ui.views.DrawableEditText;

import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class SubcategoryOptionalEditTextView$$ViewBinder<T extends SubcategoryOptionalEditTextView> implements ViewBinder {

    public Unbinder bind(final ViewFinder finder, final Object target, Object source){
        return createUnbinder(finder, (T) target, source);
    }

    public Unbinder createUnbinder(ViewFinder finder,T target, Object source){
        return new ViewBinding<>(target, finder, source);
    }

    public static class ViewBinding<T extends SubcategoryOptionalEditTextView> implements Unbinder {
        protected T target;

        protected ViewBinding(final T target, final ViewFinder finder, Object source) {
            // The target is stored before the lookups so that unbind later knows whose fields to
            // clear.
            this.target = target;

            target.layoutOptional = finder.findRequiredViewAsType(source, R.id.posting_optional_layout, "field 'layoutOptional'", TextInputLayout.class);
            target.edtOptional = finder.findRequiredViewAsType(source, R.id.posting_optional, "field 'edtOptional'", DrawableEditText.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Throws on a repeated unbind, since the first call already dropped the target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.layoutOptional = null;
            target.edtOptional = null;
            this.target = null;
        }
    }
}
