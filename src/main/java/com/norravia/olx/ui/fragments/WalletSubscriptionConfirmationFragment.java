/*
 * Asks the user to confirm turning auto-renewal on or off for one bundle, choosing the wording
 * from whether the bundle already has a subscription id. Activation calls
 * jarvisApi.subscribeBundleAutoRenewal directly and reports the result through a progress dialog,
 * a snackbar or a toast. Deactivation is handed to WalletBundlesDeactivateFragment for the same
 * bundle. Cancelling, pressing back and a successful activation all post a WalletHolder holding
 * null on the default EventBus. The bundle arrives through newInstance and survives recreation
 * only through onSaveInstanceState.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.payments.TransactionOutcome;
import com.norravia.olx.api.jarvis.model.payments.UserBundle;
import com.norravia.olx.ui.activities.PaymentActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.BundleJson;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import de.greenrobot.event.EventBus;
import unnamed.WalletHolder;

/**
 * Confirmation fragment for activating or deactivating a bundle subscription
 *
 */
public class WalletSubscriptionConfirmationFragment extends BaseFragment  {

    /**
     * Cast from the host in onActivityCreated and used for progress, fragment replacement and
     * snackbars, so the host must be a PaymentActivity.
     */
    private PaymentActivity paymentActivity;

    /**
     * The bundle being confirmed; a null subscription id means it is not subscribed yet, so the
     * screen offers activation.
     */
    private UserBundle userBundle;

    private TextView txtTitle;

    private TextView txtText;

    private TextView txtCancelButton;

    private TextView txtConfirmButton;

    /**
     * Tags the subscribe request this fragment sends to jarvisApi together with its callback.
     */
    private CallId subscribeCallId = new CallId(this, CallType.SUBSCRIBE_BUNDLE_AUTORENEWAL);

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription_confirm, container, false);

        txtTitle = (TextView) view.findViewById(R.id.subscription_confirm_title);
        txtText = (TextView) view.findViewById(R.id.subscription_confirm_text);
        txtCancelButton = (TextView) view.findViewById(R.id.subscription_confirm_cancel_button);
        txtConfirmButton = (TextView) view.findViewById(R.id.subscription_confirm_confirm_button);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored only on recreation; on first creation the field already holds the bundle set by
        // newInstance. The key must match the one written in onSaveInstanceState.
        if (savedInstanceState != null) {
            userBundle = BundleJson.getJsonFromBundle(savedInstanceState, "userBundle", UserBundle.class, null);
        }
        paymentActivity = (PaymentActivity)getActivity();
        // Runs after the restore because initUI reads userBundle and the views found in
        // onCreateCustomView.
        initUI();
    }

    /**
     * Empty override leaves the action bar as it is.
     */
    @Override
    public void setActionBar(ActionBar actionBar) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written as JSON because the bundle lives only in a field and not in fragment arguments,
        // so without this it would be lost on recreation.
        BundleJson.putJsonInBundle(outState, "userBundle", userBundle);
    }

    private void initUI()  {
        // Example: a null subscription id gives the activate title, text and button; any non-null
        // id gives the deactivate ones. The confirm listener repeats this test, so the label and
        // the action always agree.
        if (userBundle.getSubscriptionId() == null) {
            txtTitle.setText(R.string.subscription_activate_title);
            txtText.setText(R.string.subscription_activate_text);
            txtConfirmButton.setText(R.string.activate);
        } else {
            txtTitle.setText(R.string.subscription_deactivate_title);
            txtText.setText(R.string.subscription_deactivate_text);
            txtConfirmButton.setText(R.string.deactivate);
        }
        txtConfirmButton.setOnClickListener(getConfirmButtonListener());
        txtCancelButton.setOnClickListener(getCancelButtonListener());
    }

    public View.OnClickListener getConfirmButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userBundle.getSubscriptionId() == null) {
                    DialogHelper.showProgress(paymentActivity, DisplayUtils.getString(R.string.subscription_activate_title), DisplayUtils.getString(R.string.activating));
                    // The progress dialog stays up until the subscribe callback hides it on
                    // success or failure.
                    jarvisApi.subscribeBundleAutoRenewal(userBundle.getTransactionId(), subscribeCallId, generateSubscribeCallback());
                } else {
                    // Deactivation is not requested here; the activity shows its progress and this
                    // fragment is replaced by WalletBundlesDeactivateFragment for the same bundle.
                    paymentActivity.setProgressVisible(true);
                    paymentActivity.replaceFragment(WalletBundlesDeactivateFragment.newInstance(userBundle));
                }
            }
        };
    }

    /**
     * Shared by the cancel button and back handling; posts the same event a successful activation
     * sends.
     */
    private void cancelTransaction() {
        paymentActivity.setProgressVisible(true);
        EventBus.getDefault().post(new WalletHolder(null));
    }

    public View.OnClickListener getCancelButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTransaction();
            }
        };
    }

    public Callback<TransactionOutcome> generateSubscribeCallback() {
        return new Callback<TransactionOutcome>() {
            @Override
            public void success(TransactionOutcome transactionOutcome, Response response) {
                // The response can arrive after the fragment is detached; the isAdded check skips
                // all UI work in that case.
                if (isAdded()) {
                    DialogHelper.hideProgressDialog(paymentActivity);
                    paymentActivity.setProgressVisible(true);
                    paymentActivity.showSnackbar(R.string.subscription_activated);
                    EventBus.getDefault().post(new WalletHolder(null));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    DialogHelper.hideProgressDialog(paymentActivity);
                    // No event is posted on failure, so the user stays on this screen and can
                    // retry or cancel.
                    DialogHelper.showToastRes(R.string.unexpected_error);
                }
            }
        };
    }

    /**
     * New instance for this fragment
     *
     * @param userBundle the current subscription
     * @return the new instance
     */
    public static Fragment newInstance(UserBundle userBundle) {
        // Set on the field rather than in arguments, which is why onSaveInstanceState has to store
        // it.
        WalletSubscriptionConfirmationFragment instance = new WalletSubscriptionConfirmationFragment();
        instance.userBundle = userBundle;

        return instance;
    }

    @Override
    public boolean canIGoBack() {
        // A back press is handled exactly like the cancel button.
        cancelTransaction();
        return false;
    }
}
