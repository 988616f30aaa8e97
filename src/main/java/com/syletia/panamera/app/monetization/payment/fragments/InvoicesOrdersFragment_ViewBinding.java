/*
 * Binds the orders fragment's list, empty view and progress footer: the constructor finds each one
 * in the root view and assigns it to the fragment, throwing if any is missing or of another type,
 * and unbind nulls all three after checking that it has not run before.
 */
package com.syletia.panamera.app.monetization.payment.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class InvoicesOrdersFragment_ViewBinding implements Unbinder {
    private InvoicesOrdersFragment target;

    public InvoicesOrdersFragment_ViewBinding(InvoicesOrdersFragment target, View source) {
        this.target = target;

        target.ordersList = Utils.findRequiredViewAsType(source, R.id.orders_list, "field 'ordersList'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
        target.progressFooter = Utils.findRequiredViewAsType(source, R.id.progress_footer, "field 'progressFooter'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local so its fields can still be cleared after the binding
        // drops its own reference.
        InvoicesOrdersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ordersList = null;
        target.emptyView = null;
        target.progressFooter = null;
    }
}
