/*
 * Runs the billing-information step of the payment flow. onCreateCustomView looks up the views,
 * and onActivityCreated reads the PaymentContext from the hosting PaymentActivity, fills the
 * package header and shows one of two field sets chosen by the context's country id. The continue
 * button validates the required fields, then either marks billing info complete with no request or
 * sends the info through jarvisApi, and on both success and failure stores a complete response and
 * asks the activity for the next step. The country field lets the user pick from a list loaded
 * through smaugApi, keeping the chosen id in the field's tag.
 */
package com.norravia.olx.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.payments.TransactionOutcome;
import com.norravia.olx.api.jarvis.model.payments.UserBillingInfo;
import com.norravia.olx.api.jarvis.model.payments.UserBillingInfoResponse;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.ui.activities.PaymentActivity;
import com.norravia.olx.ui.views.PaymentFlowPackageHeaderView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.CrashReporter;
import unnamed.UserSession;
import unnamed.DisplayUtils;

public class PaymentFlowBillingInfoFragment extends BaseFragment {

    /**
     * Both are set in onActivityCreated; the click listeners and callbacks read them, so they
     * assume that call has already run.
     */
    private PaymentActivity paymentActivity;
    private PaymentContext paymentContext;
    private PaymentFlowPackageHeaderView packageHeader;

    private TextView btnContinue;
    private TextView txtTitle;
    private EditText edtCountry;
    private EditText edtDni;
    private EditText edtName;
    private EditText edtNameOrCompany;
    private EditText edtSurname;
    private EditText edtTributaryId;
    private TextView txtFacturaA;

    /**
     * The same billing call id is passed to each add or update request and to registerCallback and
     * unregisterCallback in onStart and onStop.
     */
    private CallId updateBillingInfoCallId = new CallId(this, CallType.USER_BILLING_INFO);
    private CallId countriesCallId = new CallId(this, CallType.COUNTRIES);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_payment_flow_billing_info, container, false);

        packageHeader = (PaymentFlowPackageHeaderView) v.findViewById(R.id.payment_flow_package_header);

        txtTitle = (TextView) v.findViewById(R.id.billing_info_header);

        edtName = (EditText) v.findViewById(R.id.billing_info_name);
        edtNameOrCompany = (EditText) v.findViewById(R.id.billing_info_name_or_company);
        edtSurname = (EditText) v.findViewById(R.id.billing_info_surname);
        edtDni = (EditText) v.findViewById(R.id.billing_info_dni);
        edtTributaryId = (EditText) v.findViewById(R.id.billing_info_tributary_id);
        edtCountry = (EditText) v.findViewById(R.id.billing_info_country);
        btnContinue = (TextView) v.findViewById(R.id.billing_info_continue);
        txtFacturaA = (TextView) v.findViewById(R.id.billing_info_factura_a);

        lockMenu();

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a PaymentActivity or this cast throws ClassCastException.
        paymentActivity = (PaymentActivity) getActivity();
        paymentContext = paymentActivity.getPaymentContext();

        // we set them according to the paymentcontext
        if (paymentContext.getSelectedCoinsPackage() != null) {
            // A coins package takes precedence over a bundle package, and both forms also pass the
            // products package; with neither, the header shows only the products package.
            packageHeader.setData(paymentContext.getSelectedCoinsPackage(), null, paymentContext.getSelectedProductsPackage(), null, paymentContext);
        } else if (paymentContext.getSelectedBundlePackage() != null) {
            packageHeader.setData(null, paymentContext.getSelectedBundlePackage(), paymentContext.getSelectedProductsPackage(), null, paymentContext);
        } else {
            packageHeader.setData(paymentContext.getSelectedProductsPackage());
        }

        // country id 2 uses the Argentinian billing fields
        if (paymentContext.getLocation().getCountry().getId() == 2) {

            // Only this branch makes name, surname, DNI and the factura A link visible; the other
            // branch makes the title, name-or-company, tributary id and country fields visible.
            edtName.setVisibility(View.VISIBLE);
            edtSurname.setVisibility(View.VISIBLE);
            edtDni.setVisibility(View.VISIBLE);
            txtFacturaA.setVisibility(View.VISIBLE);

            txtFacturaA.setOnClickListener(getFacturaAClickListener());

        } else {

            if (!paymentContext.needsReceipt()) {
                // When no receipt is needed the title gets the optional-step text put in front of
                // its current text.
                txtTitle.setText(DisplayUtils.getString(R.string.optional_step) + " " + txtTitle.getText());
            }

            txtTitle.setVisibility(View.VISIBLE);
            edtNameOrCompany.setVisibility(View.VISIBLE);
            edtTributaryId.setVisibility(View.VISIBLE);

            edtCountry.setText(paymentContext.getLocation().getCountry().getName());
            // The tag holds the country id as an Integer; it starts as the context's country, is
            // replaced when a country is picked in the dialog and is read back as the residence
            // country id in updateBillingInfo.
            edtCountry.setTag(new Integer(paymentContext.getLocation().getCountry().getId()));
            edtCountry.setVisibility(View.VISIBLE);
            edtCountry.setOnClickListener(getCountriesClickListener());
        }

        btnContinue.setOnClickListener(getContinueClickListener());
    }

    //region CONTINUE
    private View.OnClickListener getContinueClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every empty required field gets its own error, so all missing fields are flagged
                // at once rather than only the first. Fields are required only when a receipt is
                // needed: name, surname and DNI for country id 2, just name-or-company otherwise.
                boolean hasErrors = false;

                if (paymentContext.getLocation().getCountry().getId() == 2) {
                    if (paymentContext.needsReceipt()) {
                        if (TextUtils.isEmpty(edtName.getText())) {
                            hasErrors = true;
                            edtName.setError(DisplayUtils.getString(R.string.required_field));
                        }

                        if (TextUtils.isEmpty(edtSurname.getText())) {
                            hasErrors = true;
                            edtSurname.setError(DisplayUtils.getString(R.string.required_field));
                        }

                        if (TextUtils.isEmpty(edtDni.getText())) {
                            hasErrors = true;
                            edtDni.setError(DisplayUtils.getString(R.string.required_field));
                        }

                    }
                } else {
                    if (paymentContext.needsReceipt()) {
                        if (TextUtils.isEmpty(edtNameOrCompany.getText())) {
                            hasErrors = true;
                            edtNameOrCompany.setError(DisplayUtils.getString(R.string.required_field));
                        }
                    }
                }

                // move onto the next payment step if all is valid
                if (!hasErrors) {

                    // Only these five fields decide whether anything was entered. If all are
                    // empty, the step completes locally with no request.
                    if (TextUtils.isEmpty(edtName.getText()) && TextUtils.isEmpty(edtNameOrCompany.getText())
                            && TextUtils.isEmpty(edtTributaryId.getText())
                            && TextUtils.isEmpty(edtSurname.getText()) && TextUtils.isEmpty(edtDni.getText())) {
                        // if the user didn't input anything, we skip it
                        UserBillingInfoResponse response = new UserBillingInfoResponse();
                        // For example, a user outside country id 2 who needs no receipt and leaves
                        // every field blank gets a complete response and moves on without any
                        // request.
                        response.setComplete();
                        paymentContext.setUserBillingInfoResponse(response);
                        paymentActivity.showNextStep();
                    } else {
                        // Any non-empty field leads here, so a user who needs no receipt but typed
                        // only a tributary id still sends a request, with an empty name.
                        updateBillingInfo();
                    }
                }
            }
        };
    }

    private void updateBillingInfo() {
        UserBillingInfo info = new UserBillingInfo();

        // Needs a current user whose id string is numeric; Long.parseLong throws
        // NumberFormatException otherwise.
        info.setUserId(Long.parseLong(UserSession.getCurrentUser().getId()));
        info.setCountryId(paymentContext.getLocation().getCountry().getId());

        // Country id 2 sends name, surname and DNI as the tributary number with the
        // CONSUMIDOR_FINAL_ARGENTINA type; other countries send name-or-company, tributary id, the
        // ROL type and the residence country id from the field tag.
        if (paymentContext.getLocation().getCountry().getId() == 2) {
            info.setName(edtName.getText().toString());
            info.setSurname(edtSurname.getText().toString());
            info.setTributaryIdentificationNumber(edtDni.getText().toString());
            info.setConsumerTypeId(UserBillingInfo.ConsumerType.CONSUMIDOR_FINAL_ARGENTINA.getNumericType());
        } else {
            info.setName(edtNameOrCompany.getText().toString());
            info.setTributaryIdentificationNumber(edtTributaryId.getText().toString());
            info.setConsumerTypeId(UserBillingInfo.ConsumerType.ROL.getNumericType());
            info.setResidenceCountryId((Integer) edtCountry.getTag());
        }

        // update or add, depending on if we did have data before
        if (paymentContext.getUserBillingInfoResponse() == null) {
            // Any response already in the context means update instead of add, including the
            // complete response that the local skip or an earlier submission stored.
            jarvisApi.addUserBillingInfo(info, updateBillingInfoCallId, generateUpdateBillingCallback());
        } else {
            jarvisApi.updateUserBillingInfo(info, updateBillingInfoCallId, generateUpdateBillingCallback());
        }
    }

    private Callback<TransactionOutcome> generateUpdateBillingCallback() {
        return new Callback<TransactionOutcome>() {
            @Override
            public void success(TransactionOutcome outcome, Response response) {
                // isAdded guards against results that arrive after the fragment left its activity;
                // then nothing is stored and the flow doesn't advance.
                if (isAdded()) {
                    UserBillingInfoResponse userBillingInfoResponse = new UserBillingInfoResponse();
                    userBillingInfoResponse.setComplete();
                    paymentContext.setUserBillingInfoResponse(userBillingInfoResponse);

                    paymentActivity.showNextStep();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure is logged, then handled exactly like success while the fragment is
                // added, so the payment flow continues either way.
                CrashReporter.logMessage("Error updating billing information");
                CrashReporter.logException(error);

                if (isAdded()) {
                    // just fake complete
                    UserBillingInfoResponse userBillingInfoResponse = new UserBillingInfoResponse();
                    userBillingInfoResponse.setComplete();
                    paymentContext.setUserBillingInfoResponse(userBillingInfoResponse);

                    paymentActivity.showNextStep();
                }
            }
        };
    }
    //endregion

    //region COUNTRIES
    private View.OnClickListener getCountriesClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCountries();
            }
        };
    }

    private void getCountries() {
        // Each click on the country field sends a new request; the dialog appears only when it
        // succeeds.
        smaugApi.getCountries(countriesCallId, generateCountriesCallback());
    }

    private Callback<List<Country>> generateCountriesCallback() {
        return new Callback<List<Country>>() {

            @Override
            public void success(final List<Country> countries, Response response) {

                if (isAdded()) {
                    // Hides the soft keyboard of whichever view has focus before the dialog opens;
                    // with no focused view this is skipped.
                    if (paymentActivity.getCurrentFocus() != null) {
                        LeChuckApplication.hideKeyboard(paymentActivity.getCurrentFocus().getWindowToken());
                    }
                    edtCountry.setError(null);
                    // countryNames follows the order of countries, so the index the dialog reports
                    // picks the matching Country for both the text and the id tag.
                    final String[] countryNames = new String[countries.size()];
                    for (int i = 0; i < countries.size(); i++) {
                        countryNames[i] = countries.get(i).getName();
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(edtCountry.getHint()).setItems(countryNames, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            edtCountry.setText(countryNames[which]);
                            edtCountry.setTag(new Integer((countries.get(which)).getId()));
                        }
                    });

                    builder.show();
                }
            }

            // On failure nothing is shown and the country field keeps its current text and id.
            @Override
            public void failure(RetrofitError retrofitError) {
            }
        };
    }
    //endregion

    //region FACTURA A
    private View.OnClickListener getFacturaAClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the factura A screen as an overlay over this step.
                showOverlayFragment(new PaymentFlowBillingInfoFacturaAFragment());
            }
        };
    }

    //endregion

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);

        actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back);
        actionBar.setTitle(R.string.billing_info_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes back to the previous payment step and counts as handled.
                slidePreviousFragment();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A fresh update callback is registered for the billing call id each time the fragment
        // starts, and removed again in onStop.
        jarvisApi.registerCallback(updateBillingInfoCallId, generateUpdateBillingCallback());
    }

    @Override
    public void onStop() {
        super.onStop();

        jarvisApi.unregisterCallback(updateBillingInfoCallId);
    }
}
