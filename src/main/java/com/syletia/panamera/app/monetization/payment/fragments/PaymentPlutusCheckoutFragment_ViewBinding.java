/*
 * Looks up the checkout fragment's WebView container and error view in the inflated layout, and
 * clears them on unbind. Lookup fails when either view is absent or has another type, and unbind
 * may run only once per binding.
 */
package com.syletia.panamera.app.monetization.payment.fragments;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

import olx.com.delorean.view.DefaultEmptyView;

public class PaymentPlutusCheckoutFragment_ViewBinding implements Unbinder {
    private PaymentPlutusCheckoutFragment target;

    public PaymentPlutusCheckoutFragment_ViewBinding(PaymentPlutusCheckoutFragment target, View source) {
        this.target = target;

        target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.web_view_container, "field 'webViewContainer'", FrameLayout.class);
        target.defaultEmptyView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'defaultEmptyView'", DefaultEmptyView.class);
    }

    @Override
    public void unbind() {
        PaymentPlutusCheckoutFragment target = this.target;
        // A cleared target marks the binding as already released, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webViewContainer = null;
        target.defaultEmptyView = null;
    }
}
