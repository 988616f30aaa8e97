/*
 * Connects a RejectedReasonsEditYourAdFragment to its layout. The constructor binds five required
 * text views to the fragment's fields and attaches a debounced click listener on the edit view
 * that calls editYourAd; the view is kept so unbind can detach that listener. unbind clears the
 * five fields, removes the listener and nulls its target, so a second call throws.
 */
package com.norravia.olx.ui.fragments.rejected;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class RejectedReasonsEditYourAdFragment$$ViewBinder<T extends RejectedReasonsEditYourAdFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(ViewFinder finder, T target, Object source) {
        return new RejectedReasonsEditYourAdFragment$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }

    public static class InnerUnbinder<T extends RejectedReasonsEditYourAdFragment> implements Unbinder {
        /**
         * Set by the constructor and nulled as the last step of unbind.
         */
        protected T target;

        private View editYourAdView;

        protected InnerUnbinder(final T target, ViewFinder finder, Object source) {
            this.target = target;

            View view;
            target.txtTitle = finder.findRequiredViewAsType(source, R.id.rejected_reason_title, "field 'txtTitle'", TextView.class);
            target.txtFirstStatement = finder.findRequiredViewAsType(source, R.id.rejected_reason_first_statement, "field 'txtFirstStatement'", TextView.class);
            target.txtSecondStatement = finder.findRequiredViewAsType(source, R.id.rejected_reason_second_statement, "field 'txtSecondStatement'", TextView.class);
            target.txtBullets = finder.findRequiredViewAsType(source, R.id.rejected_reason_bullets, "field 'txtBullets'", TextView.class);
            target.txtFinalStatement = finder.findRequiredViewAsType(source, R.id.rejected_reason_final_statement, "field 'txtFinalStatement'", TextView.class);
            // The edit view has no field on the fragment; only its click handler is bound.
            view = finder.findRequiredView(source, R.id.edit_your_ad, "method 'editYourAd'");
            editYourAdView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.editYourAd();
                }
            });
        }

        @Override public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.txtTitle = null;
            target.txtFirstStatement = null;
            target.txtSecondStatement = null;
            target.txtBullets = null;
            target.txtFinalStatement = null;

            // Detaching the listener drops the reference it holds to the fragment through the
            // final target.
            editYourAdView.setOnClickListener(null);
            editYourAdView = null;

            this.target = null;
        }
    }
}
