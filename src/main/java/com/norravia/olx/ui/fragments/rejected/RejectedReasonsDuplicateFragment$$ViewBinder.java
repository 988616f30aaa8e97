/*
 * Connects a RejectedReasonsDuplicateFragment to its layout: the constructor binds the
 * first-statement text view to the fragment field and attaches a debounced click listener on the
 * see-my-ads view that calls seeMyAds. unbind clears that field, detaches the listener and nulls
 * its target, and throws if called a second time.
 */
package com.norravia.olx.ui.fragments.rejected;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class RejectedReasonsDuplicateFragment$$ViewBinder<T extends RejectedReasonsDuplicateFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(ViewFinder finder, T target, Object source) {
        return new RejectedReasonsDuplicateFragment$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }

    public static class InnerUnbinder<T extends RejectedReasonsDuplicateFragment> implements Unbinder {
        protected T target;

        /**
         * Kept only so unbind can detach its click listener; the fragment has no field for this
         * view.
         */
        private View seeMyAdsView;

        protected InnerUnbinder(final T target, ViewFinder finder, Object source) {
            this.target = target;

            View view;
            target.txtFirstStatement = finder.findRequiredViewAsType(source, R.id.rejected_reason_first_statement, "field 'txtFirstStatement'", TextView.class);
            view = finder.findRequiredView(source, R.id.see_my_ads, "method 'seeMyAds'");
            seeMyAdsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.seeMyAds();
                }
            });
        }

        @Override public void unbind() {
            T target = this.target;
            // target is nulled last, so it doubles as the already-unbound flag.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.txtFirstStatement = null;

            seeMyAdsView.setOnClickListener(null);
            seeMyAdsView = null;

            this.target = null;
        }
    }
}
