/*
 * Wires the forbidden-product fragment's views to its fields and clicks. bind creates an
 * InnerUnbinder whose constructor fills txtFirstStatement, txtBullets and btnSeeMore from source,
 * and routes clicks on see_more and sell_button to the fragment's seeMore and sell. The unbinder
 * keeps both clickable views so that unbind can detach their listeners. unbind then nulls the
 * fragment's fields and its own target, and a second call throws IllegalStateException.
 */
package com.norravia.olx.ui.fragments.rejected;

import android.view.View;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public class RejectedReasonsForbiddenProductFragment$$ViewBinder<T extends RejectedReasonsForbiddenProductFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(ViewFinder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the bound fragment and the two views that got click listeners, so unbind can undo
     * exactly what the constructor did.
     */
    public static class InnerUnbinder<T extends RejectedReasonsForbiddenProductFragment> implements Unbinder {
        protected T target;

        private View seeMoreView;
        private View sellButtonView;

        protected InnerUnbinder(final T target, ViewFinder finder, Object source) {
            this.target = target;

            View view;
            target.txtFirstStatement = finder.findRequiredViewAsType(source, R.id.rejected_reason_first_statement, "field 'txtFirstStatement'", TextView.class);
            target.txtBullets = finder.findRequiredViewAsType(source, R.id.rejected_reason_bullets, "field 'txtBullets'", ExpandableTextView.class);
            // The see_more view is both the btnSeeMore field and a click target, so it is looked
            // up once, then cast for the field and kept in seeMoreView for unbind.
            view = finder.findRequiredView(source, R.id.see_more, "field 'btnSeeMore' and method 'seeMore'");
            target.btnSeeMore = (TextView) finder.castView(view, R.id.see_more, "field 'btnSeeMore'");
            seeMoreView = view;
            // The debouncing listener drops taps that arrive before its reset runs, so rapid
            // repeated taps do not reach seeMore each time.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.seeMore();
                }
            });
            // The sell button has no field, only a click handler, so the view is kept just so
            // unbind can remove that handler.
            view = finder.findRequiredView(source, R.id.sell_button, "method 'sell'");
            sellButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.sell();
                }
            });
        }

        @Override
        public void unbind() {
            // target also serves as the bound flag: null means unbind has already run.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.txtFirstStatement = null;
            target.txtBullets = null;
            target.btnSeeMore = null;
            // The anonymous listeners capture target, so clearing them stops the views from
            // holding on to the fragment.
            seeMoreView.setOnClickListener(null);
            seeMoreView = null;
            sellButtonView.setOnClickListener(null);
            sellButtonView = null;
            target = null;
        }
    }
}
