/*
 * Binds SelectCategoryFragment to its layout with ButterKnife: only the RecyclerView is looked up
 * by id and stored on construction, and unbind sets it back to null.
 */
package com.syletia.panamera.app.buyers.filter.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class SelectCategoryFragment_ViewBinding implements Unbinder {
    private SelectCategoryFragment target;

    public SelectCategoryFragment_ViewBinding(SelectCategoryFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectCategoryFragment target = this.target;
        // Clearing target first makes any later unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
