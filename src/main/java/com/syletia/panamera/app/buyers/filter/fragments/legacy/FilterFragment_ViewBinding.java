/*
 * ButterKnife binding for FilterFragment that builds on the base binding: the superclass binds the
 * filter list first, then this class finds the apply view, stores it in applyFilter, and routes
 * its clicks to onPerformSearch through a DebouncingOnClickListener. unbind clears this class's
 * state and detaches the listener, then runs the base unbind.
 */
package com.syletia.panamera.app.buyers.filter.fragments.legacy;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class FilterFragment_ViewBinding extends BaseFilterFragment_ViewBinding {
    private FilterFragment target2;

    /**
     * Kept so that unbind can remove the click listener from the view.
     */
    private View applyClickListener;

    public FilterFragment_ViewBinding(final FilterFragment target, View source) {
        super(target, source);
        this.target2 = target;

        View view;
        view = Utils.findRequiredView(source, R.id.filter_apply, "field 'applyFilter' and method 'onPerformSearch'");
        target.applyFilter = view;
        applyClickListener = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPerformSearch();
            }
        });
    }

    @Override
    public void unbind() {
        FilterFragment target = this.target2;
        // A second unbind throws here, before the base unbind runs.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target2 = null;

        target.applyFilter = null;
        applyClickListener.setOnClickListener(null);
        applyClickListener = null;
        super.unbind();
    }
}
