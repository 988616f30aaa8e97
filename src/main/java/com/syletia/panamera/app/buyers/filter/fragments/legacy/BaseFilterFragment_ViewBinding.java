/*
 * Binds BaseFilterFragment to its layout with ButterKnife: the constructor finds the required
 * filter_list view as a RecyclerViewDelorean and stores it in customRecyclerView, and unbind sets
 * it back to null. FilterFragment's binding extends this class and calls this unbind last.
 */
package com.syletia.panamera.app.buyers.filter.fragments.legacy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

import olx.com.delorean.view.RecyclerViewDelorean;

public class BaseFilterFragment_ViewBinding implements Unbinder {
    private BaseFilterFragment target;

    public BaseFilterFragment_ViewBinding(BaseFilterFragment target, View source) {
        this.target = target;

        target.customRecyclerView = Utils.findRequiredViewAsType(source, R.id.filter_list, "field 'customRecyclerView'", RecyclerViewDelorean.class);
    }

    @Override
    public void unbind() {
        BaseFilterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.customRecyclerView = null;
    }
}
