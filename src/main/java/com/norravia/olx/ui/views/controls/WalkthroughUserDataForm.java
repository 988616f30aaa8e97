/*
 * Builds the walkthrough login form. It inflates its layout, fills the email from stored
 * preferences and sends clicks on its three text buttons through one onClick. Registering
 * validates the email and then the password, records a tracking event, and hands the trimmed email
 * and the password to the LoginController behind a progress dialog. Forgot-password checks only
 * the email before asking the controller to recover it for the current country's URL. The
 * controller must be supplied through setAuthenticationManager before either button is tapped,
 * because both paths call it directly.
 */
package com.norravia.olx.ui.views.controls;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.grog.model.PendingLogin;
import com.norravia.olx.R;
import com.norravia.olx.model.LoginOrigin;

import unnamed.Tracking;
import unnamed.AppPreferences;
import unnamed.DialogHelper;
import unnamed.LoginController;
import unnamed.DisplayUtils;

public class WalkthroughUserDataForm extends LinearLayout implements View.OnClickListener {

    private EditText emailField;
    private OlxPasswordView passwordView;

    private TextView registerButton, termsButton, forgotPasswordButton;

    /**
     * Receives the final login or recovery request; nothing in this view reads a result back from
     * it.
     */
    private LoginController authenticationManager;

    public WalkthroughUserDataForm(Context context) {
        this(context, null);
    }

    public WalkthroughUserDataForm(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalkthroughUserDataForm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    public void setAuthenticationManager(LoginController authenticationManager) {
        this.authenticationManager = authenticationManager;
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_walkthrough_form, this);

        findViews();

        // The stored email is read only when running for real, not in the layout editor preview
        // where isInEditMode is true.
        if (!getRootView().isInEditMode()) {
            emailField.setText(AppPreferences.getUserEmail(getContext()));
        }

        registerButton.setOnClickListener(this);
        termsButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
    }

    private boolean validateInput() {
        boolean valid = true;

        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches() || emailField.getText().toString().trim().length() < 8) {
            valid = false;

            emailField.requestFocus();
            emailField.setError(DisplayUtils.getString(R.string.please_enter_valid_email));
        } else {
            // validate password only if email is valid; password length validation is skipped
            passwordView.setSkipLengthValidation(true);
            // The flag is set before isValid so the password is checked with length checking
            // turned off; an invalid password makes the result false without touching the email
            // field.
            if (!passwordView.isValid()) {
                valid = false;
            }
        }

        return valid;
    }

    private void findViews() {
        registerButton = (TextView) findViewById(R.id.tutorial_signup_btn_register);
        termsButton = (TextView) findViewById(R.id.tutorial_btn_terms_and_conditions);
        forgotPasswordButton = (TextView) findViewById(R.id.tutorial_btn_forgot_password);
        passwordView = (OlxPasswordView) findViewById(R.id.login_password);
        emailField = (EditText) findViewById(R.id.tutorial_form_edt_email);
    }

    @Override
    public void onClick(View v) {
        // Only the register path validates both fields, while terms opens a viewer and
        // forgot-password validates just the email.
        if (v.getId() == R.id.tutorial_signup_btn_register) {
            if (validateInput()) {
                startRegistration();
            }
        } else if (v.getId() == R.id.tutorial_btn_terms_and_conditions) {
            openTerms();

        } else if (v.getId() == R.id.tutorial_btn_forgot_password) {
            recoverPassword();

        }
    }

    private void openTerms() {
        try {
            // If no installed app can handle the view intent, ActivityNotFoundException is caught
            // and the tap does nothing.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.classifieds.example/genericappterms"));
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }

    }

    private void startRegistration() {
        // The submit is tracked with the walkthrough origin before the request starts, so it is
        // counted even if the login later fails.
        Tracking.trackSubmitLogin(LoginOrigin.fromWalkthrough);

        login();
    }

    /**
     * Public, and it skips validateInput and tracking, so a caller using it directly owns those
     * checks.
     */
    public void login() {
        Activity activity;

        PendingLogin pendingLogin = new PendingLogin(emailField.getText().toString().trim(), passwordView.getText());

        if (getContext() != null) {
            // The context is cast to Activity, so this view must be hosted directly by an
            // Activity; the progress dialog is shown before checkEmailStatus so it is visible
            // while the request runs.
            activity = (Activity) getContext();

            DialogHelper.showProgressDialogDefault(activity,
                    DisplayUtils.getString(R.string.login),
                    DisplayUtils.getString(R.string.login_signing_in));

            authenticationManager.checkEmailStatus(pendingLogin.getEmail(), pendingLogin.getPassword());
        }

    }

    private void recoverPassword() {
        boolean valid = true;

        // Same email rule as validateInput, but focus is not moved and the password is not
        // checked.
        if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches() || emailField.getText().toString().trim().length() < 8) {
            valid = false;
            emailField.setError(DisplayUtils.getString(R.string.please_enter_valid_email));
        }

        if (valid) {
            Activity activity;
            if (getContext() != null) {
                activity = (Activity) getContext();

                DialogHelper.showProgressDialogDefault(activity,
                        DisplayUtils.getString(R.string.login),
                        DisplayUtils.getString(R.string.recovering_password));

            }
            // Runs even when the context is null, in which case no progress dialog appears; the
            // email is trimmed and the URL comes from the currently stored country.
            authenticationManager.forgotPassword(emailField.getText().toString().trim(), AppPreferences.getCurrentCountry().getValidCountryUrl());
        }
    }

}
