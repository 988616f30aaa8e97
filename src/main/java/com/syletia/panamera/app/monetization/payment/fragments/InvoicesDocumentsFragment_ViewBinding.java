/*
 * Binds the documents fragment's list: the constructor assigns the required RecyclerView from the
 * root view, throwing if it is missing or of another type, and unbind clears the field, throwing
 * if it has already run.
 */
package com.syletia.panamera.app.monetization.payment.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class InvoicesDocumentsFragment_ViewBinding implements Unbinder {
    private InvoicesDocumentsFragment target;

    public InvoicesDocumentsFragment_ViewBinding(InvoicesDocumentsFragment target, View source) {
        this.target = target;

        target.documentsList = Utils.findRequiredViewAsType(source, R.id.documents_list, "field 'documentsList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        InvoicesDocumentsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.documentsList = null;
    }
}
