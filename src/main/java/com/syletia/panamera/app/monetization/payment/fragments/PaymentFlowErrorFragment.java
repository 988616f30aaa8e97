/*
 * Shows a payment failure screen with two buttons and sends the user on from it. The error kind
 * comes from the "payment_error" argument and falls back to CONNECTIVITY when there are no
 * arguments; for CREATE_PAYMENT the alternative-method button is hidden. Pressing try again either
 * finishes the host activity or pops the back stack. It then reports RESULT_OK with request code
 * 12000 to the target fragment, if one was set.
 */
package com.syletia.panamera.app.monetization.payment.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import base.BaseFragment;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.monetization.payment.entity.PaymentError;

public class PaymentFlowErrorFragment extends BaseFragment implements
        View.OnClickListener {

    @BindView(R.id.try_again_button)
    Button tryAgainButton;
    @BindView(R.id.choose_another_payment_button)
    Button anotherPaymentMethodButton;

    private PaymentError paymentError;

    public static PaymentFlowErrorFragment newInstance(Bundle data) {
        PaymentFlowErrorFragment fragment = new PaymentFlowErrorFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_payment_flow_error;
    }

    @Override
    protected void initializeViews() {
        tryAgainButton.setOnClickListener(this);
        anotherPaymentMethodButton.setOnClickListener(this);
        // This default applies when the fragment was created without arguments.
        paymentError = PaymentError.CONNECTIVITY;
        if (getArguments() != null) {
            paymentError = (PaymentError) getArguments().getSerializable("payment_error");
        }
        // Only CREATE_PAYMENT changes the layout: the user can retry here but cannot pick another
        // method.
        if (PaymentError.CREATE_PAYMENT == paymentError) {
            anotherPaymentMethodButton.setVisibility(View.GONE);
            tryAgainButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getNavigationActivity().getToolbar().setTitle(R.string.payment_error_title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.try_again_button:
                // For CREATE_PAYMENT the whole activity is closed; any other error returns to the
                // previous back-stack entry.
                switch (paymentError) {
                    case CREATE_PAYMENT:
                        finishActivity();
                        break;
                    default:
                        popBackStack();
                        break;
                }

                // The target fragment, such as the checkout screen that opened this one, learns of
                // the retry through the request code it registered.
                if (getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(12000, Activity.RESULT_OK, null);
                }
                break;
            case R.id.choose_another_payment_button:
                finishActivity();
                break;
        }
    }

    private void popBackStack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void finishActivity() {
        getActivity().finish();
    }

    /**
     * Returns the error kind resolved during view setup; it is null until initializeViews has run.
     */
    public PaymentError getPaymentError() {
        return paymentError;
    }
}
