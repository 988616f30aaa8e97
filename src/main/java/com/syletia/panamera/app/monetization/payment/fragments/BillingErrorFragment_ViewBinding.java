/*
 * Connects the error fragment's retry button to its handler: the constructor finds the required
 * button in the given root view and attaches a debounced click listener that calls onRetryClick;
 * unbind removes that listener and drops both references.
 */
package com.syletia.panamera.app.monetization.payment.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class BillingErrorFragment_ViewBinding implements Unbinder {
    private BillingErrorFragment target;

    private View tryAgainButton;

    public BillingErrorFragment_ViewBinding(final BillingErrorFragment target, View source) {
        this.target = target;

        View view;
        // Throws, with a message naming onRetryClick, if the layout has no try-again button.
        view = Utils.findRequiredView(source, R.id.try_again_button, "method 'onRetryClick'");
        tryAgainButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRetryClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Unbind works once; calling it again throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        tryAgainButton.setOnClickListener(null);
        tryAgainButton = null;
    }
}
