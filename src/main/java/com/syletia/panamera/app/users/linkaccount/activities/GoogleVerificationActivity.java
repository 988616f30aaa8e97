/*
 * Runs Google Sign-In to link an account and passes the returned ID token to
 * GoogleVerificationPresenter, which holds this activity as its SocialLinkBaseContract.IView.
 * onCreate builds a sign-in client that asks for an ID token and the email, then binds the
 * presenter. The presenter is started in onStart, after the client exists. signIn launches the
 * sign-in screen under RC_SIGN_IN, and onActivityResult turns the returned intent into an account
 * or an ApiException for the presenter. initializeFacebook and performAction are left empty here.
 */
package com.syletia.panamera.app.users.linkaccount.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.norravia.olx.R;
import com.syletia.panamera.domain.users.common.entity.User;
import com.syletia.panamera.domain.users.linkaccount.presentation_contract.SocialLinkBaseContract;
import com.syletia.panamera.domain.users.linkaccount.presentation_impl.GoogleVerificationPresenter;

import helpers.UserIdentity;

import di.AppComponent;
import di.UsersModule;

public class GoogleVerificationActivity extends BaseSocialActivity implements SocialLinkBaseContract.IView  {

    /**
     * Request code that ties onActivityResult back to the launch in signIn. Results with any other
     * code are only passed to super.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Built in onCreate, so signIn and signOut depend on onCreate having run.
     */
    private GoogleSignInClient signInClient;

    public static Intent createIntent() {
        return new Intent(AppComponent.appContext, GoogleVerificationActivity.class);
    }

    /**
     * Last account returned by a successful sign-in, kept after its token has been handed on.
     */
    protected GoogleSignInAccount signedInAccount;

    GoogleVerificationPresenter presenter = UsersModule.googleVerificationPresenter();

    @Override
    public void signIn() {
        Intent signInIntent = signInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void initializeFacebook() {
        // nothing here
    }

    @Override
    public void signOut() {
        signInClient.signOut();
    }

    @Override
    public void performAction() {
        // nothing here
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // getResult throws ApiException when sign-in fails, including when the user backs out.
            // In that case only the error message reaches the presenter and no Google id is saved.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                signedInAccount = task.getResult(ApiException.class);
                // The ID token is present because requestIdToken was set in onCreate. The account
                // id is saved only after the presenter call returns.
                presenter.onSuccess(signedInAccount.getIdToken());
                UserIdentity.saveGoogleId(signedInAccount.getId());
            } catch (ApiException e) {
                presenter.onError(e.getMessage());
            }
        }
    }

    @Override
    public String getGenericErrorMessage() {
        return getString(R.string.error_subtitle);
    }

    @Override
    public String getNetworkErrorMessage() {
        return getString(R.string.connection_error_title);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    /**
     * Uses the same extras as the Facebook screen: "userExtra" with RESULT_OK on success, and
     * "login_error" with RESULT_CANCELED on failure.
     */
    @Override
    public void closeActivityAndSetResult(User user) {
        Intent intent = new Intent();
        intent.putExtra("userExtra", user);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void closeActivityAndSetResultCancel(String error) {
        Intent intent = new Intent();
        intent.putExtra("login_error", error);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void closeActivityAndSetResultOk() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google);

        // DEFAULT_SIGN_IN gives the basic profile. requestIdToken makes the returned account carry
        // an ID token for the client id in R.string.google_client_id.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_client_id))
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(this, gso);

        presenter.setView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the presenter on each onStart, while the view is bound only once in onCreate.
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }
}
