/*
 * Signs the user in with Google Sign-In, asking for an ID token and the email, and passes the
 * token to a presenter that runs the rest of the flow. signIn starts the Google sign-in screen
 * with RC_SIGN_IN. Its result returns through onActivityResult to handleSignInResult. That method
 * stores the account, gives its ID token to the presenter and records the Google id in
 * UserIdentity, or reports the ApiException message instead. saveSmartLockCredentials reads the
 * stored account, so it needs a completed sign-in. The presenter can also add a consent fragment,
 * sign out, or close the screen with an OK or cancelled result.
 */
package com.syletia.panamera.app.users.auth.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.norravia.olx.R;
import com.syletia.panamera.domain.users.auth.entity.ConsentList;
import com.syletia.panamera.domain.users.auth.presentation_contract.GoogleAuthContract;
import com.syletia.panamera.domain.users.auth.presentation_impl.GoogleAuthPresenter;
import helpers.UserIdentity;
import di.AppComponent;
import di.UsersModule;
import wr.ActivityGoogleAuthBinding;
import zx.ConsentFragment;

public class GoogleAuthActivity extends BaseGoogleAuthActivity<ActivityGoogleAuthBinding> implements GoogleAuthContract.IViewGoogleAuthContract {
    /**
     * onActivityResult handles only this request code; results for any other code go only to the
     * superclass.
     */
    private static final int RC_SIGN_IN = 9001;

    private GoogleSignInClient signInClient;

    /**
     * Set only by a successful handleSignInResult; saveSmartLockCredentials reads its email,
     * display name and photo.
     */
    protected GoogleSignInAccount account;
    GoogleAuthPresenter presenter = UsersModule.googleAuthPresenter();


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==GoogleAuthActivity.RC_SIGN_IN) {
            // getSignedInAccountFromIntent returns an already completed Task, so its result can be
            // read at once below.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws the ApiException when sign-in failed or was cancelled, so account
            // keeps its old value and onGoogleError runs.
            account = completedTask.getResult(ApiException.class);
            presenter.onGoogleSuccess(account.getIdToken());
            UserIdentity.setGoogleId(account.getId());
        } catch (ApiException e) {
            presenter.onGoogleError(e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without requestIdToken, getIdToken on the returned account would be null; the client id
        // comes from a string resource.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_client_id))
                .requestEmail()
                .build();
        // The client is built before presenter.start, so signIn or signOut called from the
        // presenter finds it set.
        signInClient = GoogleSignIn.getClient(this, gso);
        presenter.setView(this);
        presenter.start();
    }

    @Override
    public void openLoginConsentScreen(String phone, ConsentList consentList) {
        Fragment fragment = new ConsentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_CONSENT_LOGIN_DATA", consentList);
        fragment.setArguments(bundle);
        // The fragment is added over R.id.container and pushed on the back stack under its class
        // name. commitAllowingStateLoss lets the commit go through even after state is saved. Any
        // exception is only printed.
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
    public void saveSmartLockCredentials(String id) {
        startActivity(SmartLockSaveCredentialsActivity.createIntent(new Credential.Builder(account.getEmail())
                .setAccountType("https://accounts.google.com")
                .setName(account.getDisplayName())
                .setProfilePictureUri(account.getPhotoUrl())
                .build()));
    }

    @Override
    public void signIn() {
        Intent signInIntent = signInClient.getSignInIntent();
        // The chosen account comes back in onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public static Intent createIntent() {
        return new Intent(AppComponent.context, GoogleAuthActivity.class);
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

    public void requestLogin(){
        presenter.performLogin();
    }

    @Override
    public ActivityGoogleAuthBinding inflateBinding() {
        return ActivityGoogleAuthBinding.inflate(getLayoutInflater());
    }

    @Override
    public void signOut() {
        signInClient.signOut();
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, so a consent fragment on the back stack is not popped
        // first. No result is set here, so the caller gets the default RESULT_CANCELED with no
        // data.
        finish();
    }
}
