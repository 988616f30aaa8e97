/*
 * Email and password login screen that also offers Facebook login, sign-up and password recovery.
 * Input is checked here, but the login work is handed to the LoginController taken from the
 * LoginActivity host, and Activity results are forwarded to it too. Password recovery uses a
 * custom dialog view under dialog id 7710: showRetrievePasswordDialog builds it,
 * getCustomDialogView supplies it, and onPositiveClick sends the request. Progress dialogs are
 * shown before login attempts and hidden here when input is missing or an Activity result is not
 * OK.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.model.LoginOrigin;
import com.norravia.olx.ui.activities.LoginActivity;

import unnamed.ApptimizeExperiments;
import unnamed.BundleJson;
import unnamed.DialogHelper;
import unnamed.UserSession;
import unnamed.DisplayUtils;
import unnamed.Tracking;
import unnamed.DeviceInfo;
import unnamed.LoginController;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private LoginController authenticationManager;

    private EditText edtEmail, edtPassword;
    private TextView txtForgotPassword, txtSignUp, txtErrorMessage;
    private Button btnLogin;
    private View btnLoginFacebook;
    private LoginOrigin loginOrigin;
    private RetrievePasswordDialog retrievePasswordDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCustomDialogView returns this instance; showRetrievePasswordDialog replaces it with a
        // new one each time recovery is opened.
        retrievePasswordDialog = new RetrievePasswordDialog(getActivity());
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // An "errorMessage" argument, empty by default, shows the error banner only when it is
        // non-empty.
        String error = BundleJson.getFromBundleOrDefault(getArguments(), "errorMessage", "");
        txtErrorMessage = (TextView) view.findViewById(R.id.error_message);
        if (!error.isEmpty()) {
            txtErrorMessage.setText(error);
            txtErrorMessage.setVisibility(View.VISIBLE);
        } else {
            txtErrorMessage.setVisibility(View.GONE);
        }

        btnLogin = (Button) view.findViewById(R.id.fragment_login_btn_username);
        edtEmail = (EditText) view.findViewById(R.id.login_edt_email);
        edtEmail.setText(UserSession.getSavedEmail(getActivity()));
        // Places the cursor after the prefilled email.
        edtEmail.setSelection(edtEmail.getText().length());
        edtPassword = (EditText) view.findViewById(R.id.fragment_login_edt_password);
        edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Pressing Done logs in directly, without the progress dialog the login button
                    // shows; returning false keeps the default editor handling.
                    login();
                }
                return false;
            }
        });
        // Focus goes to the email field when it is blank, otherwise to the password field.
        if (TextUtils.isEmpty(edtEmail.getText())) {
            edtEmail.requestFocus();
        } else {
            edtPassword.requestFocus();
        }
        txtForgotPassword = (TextView) view.findViewById(R.id.fragment_login_txt_forgot);
        txtForgotPassword.setOnClickListener(this);
        txtSignUp = (TextView) view.findViewById(R.id.fragment_register_txt_sign_up);
        // The sign-up text is a string resource rendered as HTML.
        txtSignUp.setText(Html.fromHtml(DisplayUtils.getString(R.string.need_an_account)));
        txtSignUp.setOnClickListener(this);
        btnLoginFacebook = view.findViewById(R.id.facebook_button);
        btnLoginFacebook.setOnClickListener(this);

        showSearchMenu = false;

        Tracking.trackLoginScreen(getActivity());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoginActivity loginActivity = (LoginActivity) getActivity();
        // authenticationManager and loginOrigin come from the host, which must be a LoginActivity;
        // the click handlers rely on both.
        authenticationManager = loginActivity.getLoginController();
        loginOrigin = loginActivity.getLoginOrigin();
    }


    @Override
    public void initialize() {
        super.initialize();

        // The login button listener is attached here rather than with the other views in
        // onCreateCustomView.
        btnLogin.setOnClickListener(this);

    }

    /**
     * Sets the action bar title.
     */
    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        setTitle(actionBar, R.string.login);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_login_btn_username:
                Tracking.trackSubmitLogin(loginOrigin);
                // The progress dialog is shown before login(), which hides it again if a field is
                // empty.
                DialogHelper.showProgress(getActivity(), DisplayUtils.getString(R.string.login), DisplayUtils.getString(R.string.login_signing_in));
                login();
                break;
            case R.id.fragment_register_txt_sign_up:
                LeChuckApplication.hideKeyboard(edtEmail.getWindowToken());
                Tracking.trackSelectRegister(loginOrigin);
                slideNextFragment(new RegistrationFragment());
                break;
            case R.id.fragment_login_txt_forgot:
                LeChuckApplication.hideKeyboard(edtEmail.getWindowToken());
                showRetrievePasswordDialog();
                break;
            case R.id.facebook_button:
                DialogHelper.showProgress(getActivity(), DisplayUtils.getString(R.string.login), DisplayUtils.getString(R.string.login_signing_in));
                // Facebook login runs through the controller with this fragment, and its result
                // arrives in onActivityResult.
                authenticationManager.logIn(this);
                break;
        }
    }

    private void login() {
        LeChuckApplication.hideKeyboard(edtEmail.getWindowToken());
        if (isPasswordAndUserFilled()) {
            authenticationManager.login(edtEmail.getText().toString(), edtPassword.getText().toString(), false);

        } else {
            // Hides any progress dialog the login button opened before showing the error toast.
            DialogHelper.hideProgressDialog(getActivity());
            DialogHelper.showToastRes(R.string.wrong_password_user);
        }
    }

    private boolean isPasswordAndUserFilled() {
        // Both fields must be non-empty. Comparing to "" ignoring case is just an emptiness check,
        // so input made only of spaces counts as filled.
        return (!edtEmail.getText().toString().equalsIgnoreCase("") && !edtPassword.getText().toString().equalsIgnoreCase(""));
    }

    @Override
    public void onCreateOptionsMenu(Menu pMenu, MenuInflater pInflater) {
        super.onCreateOptionsMenu(pMenu, pInflater);
        // Clears every item, so this screen shows no options menu entries.
        pMenu.clear();
    }

    private void showRetrievePasswordDialog() {
        retrievePasswordDialog = new RetrievePasswordDialog(getActivity());
        String email = edtEmail.getText().toString();

        // A valid typed email is prefilled in the recovery dialog; otherwise the dialog opens
        // blank.
        if (DeviceInfo.isValidEmail(email)) {
            retrievePasswordDialog.setEmail(email);
        }

        // Dialog id 7710 must match the checks in getCustomDialogView and onPositiveClick.
        DialogHelper.showResourceDialogCancelable(getActivity(), null, R.string.retrieve,
                R.string.cancel, 0, 7710, true);
    }

    @Override
    public View getCustomDialogView(int dialogId) {
        if (dialogId == 7710) {
            return retrievePasswordDialog;
        } else {
            return super.getCustomDialogView(dialogId);
        }
    }

    @Override
    public void onPositiveClick(int pRequestCode) {
        super.onPositiveClick(pRequestCode);
        if (pRequestCode == 7710) {
            retrievePassword();
        }
    }

    private void retrievePassword() {
        String email = retrievePasswordDialog.getEmail();

        // Requires a saved location with a country, whose URL is sent with the recovery request.
        // The email is validated again because the user may edit it in the dialog.
        String countryUrl = UserSession.getSavedLocation().getCountry().getUrl();

        if (DeviceInfo.isValidEmail(email)) {
            DialogHelper.showProgress(getActivity(), DisplayUtils.getString(R.string.login),
                    DisplayUtils.getString(R.string.recovering_password));
            authenticationManager.forgotPassword(email, countryUrl);
        } else {
            DialogHelper.showToastRes(R.string.please_enter_valid_email);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem pItem) {
        boolean returnValue;
        switch (pItem.getItemId()) {
            case android.R.id.home:
                // The break sits inside the if, so home falls through to the default branch when
                // the screen was not reached through onboarding.
                if (cameFromLoginOnboarding()) {
                    slidePreviousFragment();
                    returnValue = true;
                    break;
                }
            default:
                returnValue = super.onOptionsItemSelected(pItem);
                break;
        }
        return returnValue;
    }

    private boolean cameFromLoginOnboarding() {
        // True only when the host is a LoginActivity, the forced-login experiment is on, and the
        // origin is posting or reply.
        return (
                getActivity() instanceof LoginActivity &&
                ApptimizeExperiments.shouldForceLogin() &&
                (LoginOrigin.fromPosting == loginOrigin || LoginOrigin.fromReply == loginOrigin)
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // handle the result
        authenticationManager.onActivityResult(requestCode, resultCode, data);

        // Every result reaches the controller before these checks, whatever its codes.
        if (resultCode == Activity.RESULT_OK) {
            // For an OK result with request code 2354, the "missing_email" extra is set on the
            // controller before the current Facebook user is registered.
            if (requestCode == 2354) {
                String email = data.getStringExtra("missing_email");
                authenticationManager.setEmail(email);
                authenticationManager.registerCurrentFacebookUser();
            }
        } else {
            // Any result other than OK hides the progress dialog that login opened.
            DialogHelper.hideProgressDialog(getActivity());
        }
    }
}
