/*
 * Runs a Facebook login to link an account and passes the outcome to
 * FacebookVerificationPresenter, which holds this activity as its SocialLinkBaseContract.IView.
 * onCreate creates the CallbackManager and then calls setView and start on the presenter.
 * initializeFacebook hooks the login button to that manager, and performAction starts the login.
 * The SDK's result comes back through onActivityResult, which forwards it to the manager. The
 * registered callback then hands the access token or error message to the presenter, and the close
 * methods end the screen with a result for the caller.
 */
package com.syletia.panamera.app.users.linkaccount.activities;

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
import com.norravia.olx.R;
import com.syletia.panamera.domain.users.common.entity.User;
import com.syletia.panamera.domain.users.linkaccount.presentation_contract.SocialLinkBaseContract;
import com.syletia.panamera.domain.users.linkaccount.presentation_impl.FacebookVerificationPresenter;
import com.syletia.panamera.domain.users.linkaccount.repository.SocialRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import olx.com.delorean.data.SocialApplicationRepository;

import bindings.ActivityFacebookBinding;

import di.AppComponent;
import di.UsersModule;

import utils.NetworkUtils;

public class FacebookVerificationActivity extends UpdateLeadUseCase<ActivityFacebookBinding>
        implements SocialLinkBaseContract.IView {

    /**
     * Permissions requested when the login button is clicked; only "email".
     */
    private static final List<String> REQUESTED_PERMISSIONS = new ArrayList<String>() {{
        add("email");
    }};

    /**
     * Created in onCreate and set to null in onDestroy. onActivityResult skips forwarding to the
     * SDK while it is null, and initializeFacebook needs it to already exist.
     */
    private CallbackManager callbackManager;
    private Unbinder unbinder;
    private SocialRepository socialRepository;

    @Override
    public void initializeFacebook() {
        binding.loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onError(FacebookException exception) {
                presenter.onError(exception.getMessage());
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                presenter.onSuccess(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                // A cancelled login finishes without setResult, so the caller sees RESULT_CANCELED
                // and gets no "login_error" extra.
                closeActivity();
            }
        });

        binding.loginButton.setOnClickListener(this::onFacebookButtonClick);
    }

    /**
     * Assigned when the instance is constructed, so it exists before onCreate binds the view to
     * it.
     */
    protected FacebookVerificationPresenter presenter = UsersModule.facebookVerificationPresenter();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // When there is no network, the SDK result is dropped and a toast is shown instead. No
        // presenter callback fires for that attempt, and the screen stays open.
        if (callbackManager != null) {
            if (NetworkUtils.isNetworkAvailable(FacebookVerificationActivity.this)) {
                callbackManager.onActivityResult(requestCode, resultCode, intent);
            } else {
                Toast.makeText(FacebookVerificationActivity.this, R.string.connection_error_title, Toast.LENGTH_SHORT).show();
            }
        }

        // Called in every branch, so result codes the SDK does not handle still reach the base
        // class.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook);

        unbinder = ButterKnife.bind(this);
        callbackManager = CallbackManager.Factory.create();

        socialRepository = new SocialApplicationRepository();

        presenter.setView(this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the callback before nulling the manager, so the button drops its reference
        // to it and late results are no longer forwarded.
        if (binding.loginButton != null) {
            if (callbackManager != null) {
                binding.loginButton.unregisterCallback(callbackManager);
                callbackManager = null;
            }
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.stop();
        }
        super.onPause();
    }

    @Override
    public void performAction() {
        // With no stored token under "facebook", a simulated button click runs
        // onFacebookButtonClick. With a token, logIn is called directly. Both paths ask only for
        // the "email" permission.
        if (socialRepository.getToken("facebook") == null) {
            binding.loginButton.performClick();
        } else {
            LoginManager.getInstance().logIn(this, Arrays.asList("email"));
        }
    }

    @Override
    public void closeActivityAndSetResult(User user) {
        Intent intent = new Intent();
        // Callers read the linked user from "userExtra". The cancel path below puts the
        // presenter's error under "login_error" with RESULT_CANCELED.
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
    public void signIn() {
        // nothing here
    }

    @Override
    public void signOut() {
        // nothing here
    }

    /**
     * Message strings supplied for the presenter's use. The network one is the same text as the
     * offline toast in onActivityResult.
     */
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

    public static Intent createIntent() {
        return new Intent(AppComponent.appContext, FacebookVerificationActivity.class);
    }

    private void onFacebookButtonClick(View view) {
        LoginManager.getInstance().logIn(this, REQUESTED_PERMISSIONS);
    }

    @Override
    public ActivityFacebookBinding inflateBinding() {
        return ActivityFacebookBinding.inflate(getLayoutInflater());
    }
}
