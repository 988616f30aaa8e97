/*
 * Binds the billing information fragment's views: the constructor finds the required form
 * container and save button in the root view, assigns the container to the fragment's field and
 * attaches a debounced click listener calling onSaveClick; unbind clears both and may run only
 * once.
 */
package com.syletia.panamera.app.monetization.payment.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class BillingInformationFragment_ViewBinding implements Unbinder {
    private BillingInformationFragment target;

    private View saveButton;

    public BillingInformationFragment_ViewBinding(final BillingInformationFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks the container or if it is not a LinearLayout.
        target.formContainer = Utils.findRequiredViewAsType(source, R.id.billing_form, "field 'formContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.billing_form_save, "method 'onSaveClick'");
        saveButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSaveClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the binding's own reference is nulled, so its
        // bound field can still be cleared.
        BillingInformationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.formContainer = null;

        saveButton.setOnClickListener(null);
        saveButton = null;
    }
}
