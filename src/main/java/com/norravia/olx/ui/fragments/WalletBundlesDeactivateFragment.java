/*
 * Lets the user turn off auto-renewal of a wallet bundle subscription after picking a reason.
 * Picking a reason enables the button and shows a free-text field for the "other" reason. The
 * button checks the choice, tracks it and calls jarvisApi with the bundle's subscription id. The
 * callback refreshes the payment activity's wallet and posts a new WalletHolder on the EventBus.
 * The bundle is handed over in newInstance and kept across recreation as JSON in the saved state.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import de.greenrobot.event.EventBus;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.Tracking;
import unnamed.WalletHolder;

public class WalletBundlesDeactivateFragment extends BaseFragment {

    /**
     * Set directly by newInstance rather than through arguments, so after recreation it comes only
     * from the JSON written in onSaveInstanceState.
     */
    private UserBundle userBundle;
    private PaymentActivity paymentActivity;
    private View rootView;
    private RadioGroup rgReasons;
    private TextView btnDeactivate;
    private TextInputLayout tilOtherDescriptionContainer;
    private EditText edtOtherDescription;

    /**
     * Created with the fragment itself and reused for every unsubscribe request this fragment
     * sends.
     */
    private CallId unsubscribeCallId = new CallId(this, CallType.UNSUBSCRIBE_BUNDLE_AUTORENEWAL);

    public static WalletBundlesDeactivateFragment newInstance(UserBundle bundle) {
        WalletBundlesDeactivateFragment deactivateFragment = new WalletBundlesDeactivateFragment();
        deactivateFragment.userBundle = bundle;
        return deactivateFragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wallet_bundles_deactivate, container, false);

        rgReasons = (RadioGroup) rootView.findViewById(R.id.bundles_deactivate_reasons);
        btnDeactivate = (TextView) rootView.findViewById(R.id.bundles_deactivate_button);
        edtOtherDescription = (EditText) rootView.findViewById(R.id.bundles_deactivate_other_description);
        tilOtherDescriptionContainer = (TextInputLayout) rootView.findViewById(R.id.bundles_deactivate_other_description_container);

        btnDeactivate.setOnClickListener(getDeactivateListener());
        rgReasons.setOnCheckedChangeListener(getCheckedChangedListener());

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "userBundle" so onActivityCreated can read it back after the fragment is
        // recreated.
        BundleJson.putJsonInBundle(outState, "userBundle", userBundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Read only when restoring; on first creation the bundle from newInstance stays in
            // place.
            userBundle = BundleJson.getJsonFromBundle(savedInstanceState, "userBundle", UserBundle.class, null);
        }
        paymentActivity = (PaymentActivity) getActivity();
    }

    private RadioGroup.OnCheckedChangeListener getCheckedChangedListener() {
        return new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checkedId of -1 means the selection was cleared, so the button is disabled
                // until a reason is picked again.
                if (checkedId == -1) {
                    btnDeactivate.setEnabled(false);
                } else {
                    btnDeactivate.setEnabled(true);
                    if (checkedId == R.id.bundles_deactivate_other) {
                        tilOtherDescriptionContainer.setVisibility(View.VISIBLE);
                    } else {
                        tilOtherDescriptionContainer.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    private View.OnClickListener getDeactivateListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks whether the fragment is still added, because the click reads views and
                // starts dialogs on the activity.
                if (isAdded()) {
                    String otherDescription = null;
                    // Any id other than -1 is a selected reason; with nothing selected, the same
                    // error dialog as for an empty "other" text is shown.
                    if (rgReasons.getCheckedRadioButtonId() > -1) {
                        RadioButton rbChecked = (RadioButton) rootView.findViewById(rgReasons.getCheckedRadioButtonId());
                        // Each reason button carries its tracking label as its view tag.
                        String label = (String) rbChecked.getTag();
                        if (rbChecked.getId() == R.id.bundles_deactivate_other) {
                            otherDescription = edtOtherDescription.getText().toString();
                            // An empty "other" description stops the flow before tracking, the
                            // progress dialog and the request.
                            if (TextUtils.isEmpty(otherDescription)) {
                                DialogHelper.showErrorDialogFromResources(getActivity(), R.string.subscription_deactivate_title, R.string.subscription_deactivate_reason_error);
                                return;
                            }
                        }

                        Tracking.trackPaymentBundle(userBundle, label, otherDescription);
                        DialogHelper.showProgress(paymentActivity, DisplayUtils.getString(R.string.subscription_deactivate_title), DisplayUtils.getString(R.string.deactivating));
                        // Turns off auto-renewal for this bundle's subscription id; the progress
                        // dialog opened above is closed by the callback.
                        jarvisApi.unsubscribeBundleAutoRenewal(userBundle.getSubscriptionId(), unsubscribeCallId, generateUnsubscribeCallback());

                    } else {
                        DialogHelper.showErrorDialogFromResources(getActivity(), R.string.subscription_deactivate_title, R.string.subscription_deactivate_reason_error);
                    }
                }
            }
        };
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        // Called before super.setActionBar, then a back arrow and the deactivate title are set.
        lockMenu();
        super.setActionBar(actionBar);
        actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back);
        actionBar.setTitle(R.string.subscription_deactivate_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow removes this fragment instead of using the default up handling.
            removeCurrentFragment(true);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    // ///////////////////////
    // TRANSACTION CALLBACK //
    // ///////////////////////

    public Callback<TransactionOutcome> generateUnsubscribeCallback() {
        // Both outcomes check isAdded, since the response can arrive after the fragment has been
        // removed. On success the progress dialog is closed, the wallet is refreshed and a
        // snackbar is shown, then a WalletHolder with null is posted for other listeners.
        return new Callback<TransactionOutcome>() {
            @Override
            public void success(TransactionOutcome result, Response response) {
                if (isAdded()) {
                    DialogHelper.hideProgressDialog(paymentActivity);
                    paymentActivity.updateWalletState(true);
                    paymentActivity.showSnackbar(R.string.subscription_deactivated);
                    EventBus.getDefault().post(new WalletHolder(null));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    DialogHelper.hideProgressDialog(paymentActivity);
                    DialogHelper.showToastRes(R.string.unexpected_error);
                }
            }
        };
    }
}
