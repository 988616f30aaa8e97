/*
 * Tries to sign the user in from credentials stored with Google Smart Lock, and hands each
 * credential to a presenter by kind: email or phone with password, Google ID token, or Facebook.
 * onCreate starts the presenter. Unless a resolution was open before recreation, onCreate then
 * calls presenter.requestedCredentials. requestCredentials asks the CredentialsClient for
 * password, Google and Facebook credentials. handleCredentialRequest then uses the returned
 * credential, starts a resolution whose answer returns under RC_READ, or closes as cancelled.
 * openFacebookLogin runs FacebookAuthActivity under RC_LOGIN_FLOW, and its OK or error extras come
 * back here. The isResolving flag is kept across recreation and stops a second resolution from
 * starting while one is open.
 */
package com.syletia.panamera.app.users.auth.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.IdToken;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.norravia.olx.R;
import com.syletia.panamera.domain.users.auth.entity.ConsentList;
import com.syletia.panamera.domain.users.auth.entity.LoginTrackingOrigin;
import com.syletia.panamera.domain.users.auth.presentation_contract.SmartLockAuthContract;
import com.syletia.panamera.domain.users.auth.presentation_impl.SmartLockAuthPresenter;
import di.AppComponent;
import di.UsersModule;
import helpers.FieldValidator;
import zx.ConsentFragment;

import java.util.List;

public class SmartLockAuthActivity extends BaseSmartLockActivity implements SmartLockAuthContract.IViewSmartLockAuthContract {
    protected SmartLockAuthPresenter presenter = UsersModule.smartLockAuthPresenter();

    /**
     * Request code for the Smart Lock resolution screen started by resolveCredentialException.
     */
    private static final int RC_READ = 2;
    /**
     * Request code for the FacebookAuthActivity launch; its error extras are read on return.
     */
    private static final int RC_LOGIN_FLOW = 11021;

    /**
     * True if we are in resolution
     */
    private boolean isResolving = false;

    private CredentialsClient credentialsClient;

    public static Intent createIntent() {
        return new Intent(AppComponent.context, SmartLockAuthActivity.class);
    }

    @Override
    public void disableAutoLogin() {
        credentialsClient.disableAutoSignIn();
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void closeActivity() {
        // Ends with no data, so the caller sees neither login_error nor login_error_key.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void openFacebookLogin() {
        startActivityForResult(FacebookAuthActivity.createIntent(), RC_LOGIN_FLOW);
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
    public void openLoginConsentScreen(String phone, ConsentList consentList) {
        // The consent list travels as a Serializable and is shown over R.id.container on the back
        // stack, as in GoogleAuthActivity.
        Fragment fragment = new ConsentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_CONSENT_LOGIN_DATA", consentList);
        fragment.setArguments(bundle);
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.container, fragment, ConsentFragment.class.getName());
            transaction.addToBackStack(ConsentFragment.class.getName());
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    public void requestLogin(){
        presenter.performLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_READ) {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK resolution carries the picked credential under Credential.EXTRA_KEY,
                // and it is tracked as SMART_LOCK_SELECT.
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                handleCredential(credential, LoginTrackingOrigin.SMART_LOCK_SELECT.getValue());
            } else {
                presenter.requestCredentialsDismissed("request_flow");
            }
            // Cleared after either outcome, so a later failed request can start a new resolution.
            isResolving = false;

        } else if (requestCode == RC_LOGIN_FLOW) {
            if (resultCode == RESULT_OK) {
                // A successful Facebook login also ends this screen with RESULT_OK.
                closeActivityAndSetResultOk();
            } else {
                // A cancel with no data, such as leaving FacebookAuthActivity with back, closes
                // this screen as cancelled.
                if (data != null) {
                    String errorMsg = data.getStringExtra("login_error");
                    String errorKey = data.getStringExtra("login_error_key");
                    // Error extras go to presenter.loginFailed instead of closing the screen here.
                    presenter.loginFailed(errorKey, errorMsg);
                } else {
                    closeActivity();
                }
            }
        } else {
            // Any other request code also closes the screen as cancelled.
            closeActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_lock);

        presenter.setView(this);
        presenter.start();

        if (savedInstanceState != null) {
            // Restoring the flag keeps a recreated activity from repeating a request whose
            // resolution is still open.
            isResolving = savedInstanceState.getBoolean("is_resolving");
        }

        credentialsClient = Credentials.getClient(this);

        // After recreation mid-resolution, the request is not repeated; the pending answer arrives
        // in onActivityResult under RC_READ.
        if (!isResolving) {
            presenter.requestedCredentials();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_resolving", isResolving);
    }

    @Override
    public void requestCredentials() {
        // Password support covers email or phone credentials, which have a null account type. The
        // ID token request lets a Google credential carry the token used in handleCredential.
        CredentialRequest mCredentialRequest = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .setIdTokenRequested(true)
                .setAccountTypes(IdentityProviders.FACEBOOK, IdentityProviders.GOOGLE)
                .build();
        // The listener runs on completion for both success and failure; handleCredentialRequest
        // sorts the two.
        credentialsClient.request(mCredentialRequest).addOnCompleteListener(task -> SmartLockAuthActivity.this.handleCredentialRequest(task));
    }

    private void handleCredential(Credential credential, String origin) {
        String accountType = credential.getAccountType();

        // Tracked before branching, so every credential counts under its origin, including those
        // later reported as errors.
        presenter.trackSmartLockResponse(origin);

        if (accountType == null) {
            String id = credential.getId();
            // An id the validator accepts as an email takes the email path; any other id, such as
            // a string of digits, is treated as a phone.
            if (FieldValidator.getInstance().isEmail(id)) {
                presenter.emailCredentialsRetrieved(id, credential.getPassword(), origin);
            } else {
                presenter.phoneCredentialsRetrieved(id, credential.getPassword(), origin);
            }
        } else if (accountType.equals(IdentityProviders.GOOGLE)) {
            List<IdToken> tokens = credential.getIdTokens();
            // A Google credential without an ID token is reported to the presenter as an error.
            if (!tokens.isEmpty() && tokens.get(0) != null) {
                // Only the first ID token is used.
                presenter.googleCredentialsRetrieved(tokens.get(0).getIdToken(), origin);
            } else {
                presenter.requestedCredentialsError("Google credential has no ID token.");
            }
        } else if (accountType.equals(IdentityProviders.FACEBOOK)) {
            // Only the origin is passed on; the credential's data is not used for Facebook.
            presenter.facebookCredentialsRetrieved(origin);
        } else {
            presenter.requestedCredentialsError("There is an Account Type defined, but it's not handled.");
        }
    }

    private void resolveCredentialException(ResolvableApiException rae, int requestCode) {
        // While a resolution is open, a second resolvable failure is ignored.
        if (isResolving) {
            return;
        }
        try {
            rae.startResolutionForResult(this, requestCode);
            // Set only after the resolution started, so a failed send leaves the flag false.
            isResolving = true;
        } catch (IntentSender.SendIntentException e) {
            presenter.requestedCredentialsError("Failed to send resolution");
        }
    }

    private void handleCredentialRequest(Task<CredentialRequestResponse> task) {
        if (task.isSuccessful()) {
            // A direct success is tracked as SMART_LOCK_AUTO, unlike a credential picked in the
            // resolution.
            handleCredential(task.getResult().getCredential(), LoginTrackingOrigin.SMART_LOCK_AUTO.getValue());
            return;
        }
        Exception e = task.getException();
        if (e instanceof ResolvableApiException) {
            ResolvableApiException rae = (ResolvableApiException) e;
            int resolvableStatusCode = rae.getStatusCode();
            // A SIGN_IN_REQUIRED status is tracked as not_found and closes the screen; any other
            // resolvable status starts a resolution under RC_READ.
            if (resolvableStatusCode != CommonStatusCodes.SIGN_IN_REQUIRED) {
                resolveCredentialException(rae, RC_READ);
            } else {
                presenter.trackSmartLockResponse("not_found");
                closeActivity();
            }
        } else {
            // A failure that cannot be resolved is tracked as error, and the screen closes as
            // cancelled.
            presenter.trackSmartLockResponse("error");
            closeActivity();
        }
    }
}
