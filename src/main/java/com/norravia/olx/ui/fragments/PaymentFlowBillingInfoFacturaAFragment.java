/*
 * Shows a screen, titled with the billing info title, whose confirm control tells the hosting
 * PaymentActivity that factura A was requested.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.ui.activities.PaymentActivity;

public class PaymentFlowBillingInfoFacturaAFragment extends BaseFragment {

    private TextView txtConfirmButton;

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);

        actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back);
        actionBar.setTitle(R.string.billing_info_title);
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_factura_a, container, false);

        txtConfirmButton = (TextView) v.findViewById(R.id.confirm_button);
        txtConfirmButton.setOnClickListener(getConfirmButtonListener());

        return v;
    }

    /**
     * Each call makes a new listener; its click casts the host activity to PaymentActivity, so
     * this fragment only works inside one, and it only sets the flag without closing the screen.
     */
    public View.OnClickListener getConfirmButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PaymentActivity) getActivity()).setFacturaARequested(true);
            }
        };
    }
}
