/*
 * Wires the fragment's two buttons from the inflated view and clears them again. The constructor
 * fails if either view is missing or has another type. Unbind may run once; a second call throws
 * because the target is already null.
 */
package com.syletia.panamera.app.monetization.payment.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class PaymentFlowErrorFragment_ViewBinding implements Unbinder {
    private PaymentFlowErrorFragment target;

    public PaymentFlowErrorFragment_ViewBinding(PaymentFlowErrorFragment target, View source) {
        this.target = target;

        target.tryAgainButton = Utils.findRequiredViewAsType(source, R.id.try_again_button, "field 'tryAgainButton'", Button.class);
        target.anotherPaymentMethodButton = Utils.findRequiredViewAsType(source, R.id.choose_another_payment_button, "field 'anotherPaymentMethodButton'", Button.class);
    }

    @Override
    public void unbind() {
        PaymentFlowErrorFragment target = this.target;
        // Clearing the target first is what makes a repeated unbind detectable.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tryAgainButton = null;
        target.anotherPaymentMethodButton = null;
    }
}
