/*
 * Binds a SelectCategoryFragmentV2 to its layout with ButterKnife: the constructor looks up the
 * required RecyclerView and ProgressBar by id and stores them in the fragment's fields, and unbind
 * sets those fields back to null so the fragment no longer holds the views.
 */
package com.syletia.panamera.app.buyers.filter.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class SelectCategoryFragmentV2_ViewBinding implements Unbinder {
    private SelectCategoryFragmentV2 target;

    public SelectCategoryFragmentV2_ViewBinding(SelectCategoryFragmentV2 target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SelectCategoryFragmentV2 target = this.target;
        // A second unbind call fails here, because target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.pbLoading = null;
    }
}
