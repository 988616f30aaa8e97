/*
 * Binds the multi-account fragment. bind creates an InnerUnbinder whose constructor finds the
 * contact_us view in source and sends its clicks, through a debouncing listener, to the fragment's
 * contactUs. No fragment field is assigned, and the view is kept in contactUsView. unbind checks
 * and clears only target, and throws IllegalStateException if called twice.
 */
package com.norravia.olx.ui.fragments.rejected;

import android.view.View;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public class RejectedReasonsMultiAccountFragment$$ViewBinder<T extends RejectedReasonsMultiAccountFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(ViewFinder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    public static class InnerUnbinder<T extends RejectedReasonsMultiAccountFragment> implements Unbinder {
        protected T target;

        private View contactUsView;

        protected InnerUnbinder(final T target, ViewFinder finder, Object source) {
            this.target = target;

            View view;
            // The view is required only for its click handler; the description string names the
            // method it serves.
            view = finder.findRequiredView(source, R.id.contact_us, "method 'contactUs'");
            contactUsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.contactUs();
                }
            });
        }

        @Override
        public void unbind() {
            // A null target means the bindings were already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target = null;
        }
    }
}
