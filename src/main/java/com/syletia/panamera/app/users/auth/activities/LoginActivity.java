/*
 * Hosts the login fragments and picks the first screen from the launching intent's extras: the
 * general login, email login, or an SMS permission request. createIntent(String, boolean) sets the
 * phone and SMS-permission extras. createReadOnlyIntent sets login_method, login_value and
 * is_read_only. The email or phone fragment receives all of those extras as its arguments.
 * Permission results go to SmsPermissionHelper, and the accept, deny and never-ask methods forward
 * answers to the presenter. Auth state is cleared on each pause and when the flow finishes.
 */
package com.syletia.panamera.app.users.auth.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.norravia.olx.R;
import com.syletia.panamera.domain.users.auth.presentation_contract.LoginBaseContract;
import com.syletia.panamera.domain.users.auth.presentation_impl.LoginActivityPresenter;
import com.syletia.panamera.domain.users.auth.presentation_impl.LoginBasePresenter;
import com.syletia.panamera.domain.users.auth.tracking.AuthTrackingService;
import di.AppComponent;
import di.UsersModule;
import utils.PermissionUtils;
import zx.AdpvPhoneLoginFragment;
import zx.EmailLoginFragment;
import zx.LoginExtras;
import zx.LoginFragment;
import zx.PhoneLoginFragment;

import java.util.List;

public class LoginActivity extends BaseLoginActivity {
    LoginActivityPresenter presenter = UsersModule.loginActivityPresenter();

    /**
     * Filled in onCreate and read only by the never-ask-again check.
     */
    private List<String> permissions;

    AuthTrackingService trackingService = UsersModule.authTrackingService();

    @Override
    public LoginBasePresenter<LoginBaseContract.IView> getPresenter() {
        return presenter;
    }

    /**
     * Any call to this builder marks the launch as coming from an ad page, because isFromADPV
     * checks only that the EXTRA_PHONE key exists. This holds even when phone is null, since
     * putString still stores the key.
     */
    public static Intent createIntent(String phone, boolean askForSmsPermission) {
        Intent intent = new Intent(AppComponent.context, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(LoginExtras.EXTRA_PHONE, phone);
        bundle.putBoolean(LoginExtras.EXTRA_ASK_SMS_PERMISSION, askForSmsPermission);
        intent.putExtras(bundle);

        return intent;
    }

    public static Intent createReadOnlyIntent(String loginMethod, String loginValue, boolean isReadOnly) {
        Intent intent = new Intent(AppComponent.context, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("login_method", loginMethod);
        bundle.putString("login_value", loginValue);
        bundle.putBoolean("is_read_only", isReadOnly);
        intent.putExtras(bundle);

        return intent;
    }

    @Override
    public void initFragment() {
        trackingService.loginShown();

        // Example: createIntent() has no extras, so it opens LoginFragment. newIntentForSource(s,
        // false) has the SMS key set to false, so it passes this test. It then fails the phone
        // test, has no login_method, and reaches the final else, which also opens LoginFragment.
        if (getIntent().getExtras() == null || (!getIntent().getExtras().containsKey("login_method") && !getIntent().getExtras().containsKey(LoginExtras.EXTRA_ASK_SMS_PERMISSION))) {
            replaceFragment(new LoginFragment(), false);
        } else if ("phone".equals(getIntent().getExtras().getString("login_method")) || (getIntent().getExtras().getBoolean(LoginExtras.EXTRA_ASK_SMS_PERMISSION, false))) {
            // A login_method of "phone" or a true SMS flag asks for the SMS permission first,
            // instead of opening a fragment here.
            askForSmsPermission();
        } else if ("email".equals(getIntent().getExtras().getString("login_method"))) {
            openEmailLogin();
        } else {
            replaceFragment(new LoginFragment(), false);
        }
    }

    private void openEmailLogin() {
        Fragment fragment = new EmailLoginFragment();
        // The fragment gets every intent extra, including login_value and is_read_only from
        // createReadOnlyIntent.
        fragment.setArguments(getIntent().getExtras());
        replaceFragment(fragment, false);
    }

    @Override
    public void openPhoneLogin() {
        Fragment fragment = new PhoneLoginFragment();
        fragment.setArguments(getIntent().getExtras());
        replaceFragment(fragment, false);
    }


    @Override
    public void defaultAction() {}

    @Override
    public void finishAuthenticationFlow() {
        // super runs first; auth state is then cleared before RESULT_OK is set and the screen
        // closes.
        super.finishAuthenticationFlow();
        clearAuthState();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the list is set before anything the base class starts
        // during creation.
        permissions = PermissionUtils.getPermissions(this);
        super.onCreate(savedInstanceState);

        // startAdpvPhoneFlow runs only when the EXTRA_PHONE key exists and the SMS flag is true.
        if (getIntent().getExtras() != null && isFromADPV()) {
            boolean askForSmsPermission = getIntent().getExtras().getBoolean(LoginExtras.EXTRA_ASK_SMS_PERMISSION, false);
            if (askForSmsPermission) {
                startAdpvPhoneFlow();
            }
        }
    }

    @Override
    protected void onPause() {
        // Runs on every pause, not only when leaving the screen, so state does not outlive the
        // foreground session.
        clearAuthState();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SmsPermissionHelper.handleResult(this, requestCode, grantResults);
    }

    @Override
    protected int getContainerId() {
        return R.id.container;
    }

    @Override
    public void askForSmsPermission() {
        SmsPermissionHelper.requestPermission(this);
    }


    public void onSmsPermissionAccepted() {
        presenter.smsPermissionAccepted();
    }

    void onSmsPermissionDenied() {
        presenter.smsPermissionDeniedClicked();
    }

    void onSmsPermissionNeverAskAgain() {
        // The presenter is told only when READ_PHONE_STATE is among the permissions
        // PermissionUtils returned in onCreate; otherwise the answer is dropped.
        if (permissions.contains(android.Manifest.permission.READ_PHONE_STATE)) {
            presenter.smsPermissionNeverAskAgainClicked();
        }
    }

    public static Intent createIntent() {
        return new Intent(AppComponent.context, LoginActivity.class);
    }

    /** createIntent() under the name an ad's page calls it by. */
    public static Intent newIntent() {
        return createIntent();
    }

    /**
     * The login an action on an ad's page asks for (its source, e.g. "Call"): where the user's phone must be
     * verified, it opens on the phone login.
     */
    public static Intent newIntentForSource(String source, boolean phoneVerificationApplicable) {
        return createIntent().putExtra(LoginExtras.EXTRA_ASK_SMS_PERMISSION, phoneVerificationApplicable);
    }

    @Override
    public boolean isFromADPV() {
        return getIntent().hasExtra(LoginExtras.EXTRA_PHONE);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void openADPVPhoneLogin() {
        // A missing or null phone becomes an empty string for the fragment factory.
        String mobilePhone = getIntent().getExtras().getString(LoginExtras.EXTRA_PHONE, "");

        AdpvPhoneLoginFragment adpvPhoneLoginFragment = AdpvPhoneLoginFragment.FACTORY.create(mobilePhone);
        // Setting the host lets the fragment report back to this activity.
        adpvPhoneLoginFragment.setHost(this);
        replaceFragment(adpvPhoneLoginFragment, false);
    }

}
