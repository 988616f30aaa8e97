/*
 * Runs a Facebook SDK login that asks for the email permission and hands the outcome to a
 * presenter, which drives the rest of this screen. onCreate creates the CallbackManager before the
 * presenter starts. initializeFacebook registers the login button's callback with that manager, so
 * it must run after onCreate. onActivityResult forwards results into the manager, which then calls
 * onSuccess, onError or onCancel. The presenter answers through the view methods, which close the
 * screen with RESULT_OK, or with RESULT_CANCELED plus login_error and login_error_key extras for
 * the caller.
 */
package com.syletia.panamera.app.users.auth.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.credentials.Credential;
import com.norravia.olx.R;
import com.syletia.panamera.domain.users.auth.presentation_contract.FacebookAuthContract;
import com.syletia.panamera.domain.users.auth.presentation_impl.FacebookAuthPresenter;
import helpers.UserIdentity;
import di.AppComponent;
import di.UsersModule;
import wr.ActivityFacebookAuthBinding;

import java.util.ArrayList;
import java.util.List;

public class FacebookAuthActivity extends BaseFacebookAuthActivity<ActivityFacebookAuthBinding> implements FacebookAuthContract.IViewFacebookAuthContract {
    FacebookAuthPresenter presenter = UsersModule.facebookAuthPresenter();
    private CallbackManager callbackManager;
    /**
     * The double-brace initializer builds an anonymous ArrayList subclass that holds the single
     * entry "email", the only permission requested.
     */
    private static final List<String> facebookPermissions = new ArrayList<String>() {{
        add("email");
    }};

    private Unbinder unbinder;

    @Override
    public void initializeFacebook() {
        // Registering with callbackManager lets callbackManager.onActivityResult dispatch the
        // SDK's login result to the three callbacks below.
        binding.loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The token goes to the presenter before the Facebook user id is stored in
                // UserIdentity.
                presenter.onFacebookSuccess(loginResult.getAccessToken().getToken());
                UserIdentity.setFacebookId(loginResult.getAccessToken().getUserId());
            }

            @Override
            public void onError(FacebookException exception) {
                presenter.onFacebookError(exception.getMessage());
            }

            @Override
            public void onCancel() {
                presenter.onFacebookCancel();
            }
        });

        // Replacing the click listener sends user taps, and openFacebook's performClick, through
        // LoginManager with this activity's permission list.
        binding.loginButton.setOnClickListener(view -> startFacebookLogin(view));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The manager is null once onDestroy has run, so a late result reaches only the
        // superclass.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        callbackManager = CallbackManager.Factory.create();
        presenter.setView(this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        // Unregistering and nulling the manager stops the SDK from dispatching to a destroyed
        // screen.
        if (binding.loginButton != null && callbackManager != null) {
            binding.loginButton.unregisterCallback(callbackManager);
            callbackManager = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        presenter.stop();
        super.onPause();
    }

    /**
     * The saved credential carries the fixed id "Facebook" and the Facebook account type, and
     * travels to SmartLockSaveCredentialsActivity in its intent extra.
     */
    @Override
    public void saveSmartLockCredentials(String id) {
        startActivity(SmartLockSaveCredentialsActivity.createIntent(new Credential.Builder("Facebook")
                .setAccountType("https://www.facebook.com")
                .build()));
    }

    /**
     * Built from AppComponent.context, so callers need no Context of their own.
     */
    public static Intent createIntent() {
        return new Intent(AppComponent.context, FacebookAuthActivity.class);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showReactivateMessage() {
        Toast.makeText(this, getString(R.string.account_reactivated_body, "Tradeplace"), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showSnackBarText(String text) {

    }

    @Override
    public void closeActivityAndSetResultOk() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void closeActivityAndSetResultCancel(String errorKey, String errorMessage) {
        Intent intent = new Intent();
        intent.putExtra("login_error", errorMessage);
        intent.putExtra("login_error_key", errorKey);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void openFacebook() {
        // Simulates a tap, so a login the presenter starts goes through the same listener as a
        // user tap.
        binding.loginButton.performClick();
    }

    private void startFacebookLogin(View view) {
        LoginManager.getInstance().logIn(this, facebookPermissions);
    }

    @Override
    public ActivityFacebookAuthBinding inflateBinding() {
        return ActivityFacebookAuthBinding.inflate(getLayoutInflater());
    }
}
