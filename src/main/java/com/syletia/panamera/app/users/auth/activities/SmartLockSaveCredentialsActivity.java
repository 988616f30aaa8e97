/*
 * Saves one Smart Lock credential passed in the launching intent, then ends with a result code for
 * the caller. onCreate wires the presenter and starts it, unless a save resolution was open before
 * recreation. saveCredentials reads the credential from the save_credentials extra and saves it
 * through the CredentialsClient. A direct success finishes with RESULT_OK. A resolvable failure
 * opens a resolution screen whose answer returns under RC_SAVE. Other failures go to the presenter
 * as errors carrying RESULT_CANCELED.
 */
package com.syletia.panamera.app.users.auth.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.norravia.olx.R;
import com.syletia.panamera.domain.users.auth.presentation_contract.SmartLockSaveCredentialsContract;
import com.syletia.panamera.domain.users.auth.presentation_impl.SmartLockSaveCredentialsPresenter;
import di.AppComponent;

public class SmartLockSaveCredentialsActivity extends BaseSmartLockSaveActivity implements SmartLockSaveCredentialsContract.IView {
    protected SmartLockSaveCredentialsPresenter presenter = new SmartLockSaveCredentialsPresenter();

    /**
     * Request code for the save resolution; onActivityResult handles only this code.
     */
    private static final int RC_SAVE = 1;

    /**
     * True if we are in resolution
     */
    private boolean isResolving = false;

    private CredentialsClient credentialsClient;

    @Override
    public void showNextActivity(int resultCode) {
        // Common exit: the caller receives exactly the code passed in.
        setResult(resultCode);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SAVE) {
            if (resultCode == RESULT_OK) {
                // The OK code itself is passed to the presenter.
                presenter.savedCredentials(resultCode);
            } else {
                // Any result other than OK counts as a dismissal, reported with RESULT_CANCELED
                // and the "save_flow" label.
                presenter.saveCredentialsDismissed(Activity.RESULT_CANCELED, "save_flow");
            }
            // Cleared after either answer, so a later save failure can start a new resolution.
            isResolving = false;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_lock);

        presenter.setView(this);

        if (savedInstanceState != null) {
            isResolving = savedInstanceState.getBoolean("is_resolving");
        }

        credentialsClient = Credentials.getClient(this);
        // After recreation mid-resolution, the presenter is not started again; the pending answer
        // arrives in onActivityResult.
        if (!isResolving) {
            presenter.start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_resolving", isResolving);
    }

    /**
     * The credential is stored as a Parcelable under save_credentials, the key getCredentialExtra
     * reads back. FacebookAuthActivity and GoogleAuthActivity launch this screen through this
     * builder.
     */
    public static Intent createIntent(Credential credential) {
        Intent intent = new Intent(AppComponent.context, SmartLockSaveCredentialsActivity.class);
        intent.putExtra("save_credentials", credential);
        return intent;
    }

    private void resolveSaveException(ResolvableApiException rae, int requestCode) {
        // While a resolution is open, a second resolvable failure is ignored.
        if (isResolving) {
            return;
        }
        try {
            rae.startResolutionForResult(this, requestCode);
            // Set only after the resolution started; a failed send goes to the presenter as an
            // error instead.
            isResolving = true;
        } catch (IntentSender.SendIntentException e) {
            presenter.savedCredentialsError("Failed to send resolution [save]", Activity.RESULT_CANCELED);
        }
    }

    @Override
    public void saveCredentials() {
        Credential credential = getCredentialExtra();
        credentialsClient.save(credential).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    showNextActivity(RESULT_OK);
                    return;
                }
                Exception e = task.getException();
                if (e instanceof ResolvableApiException) {
                    ResolvableApiException rae = (ResolvableApiException) e;
                    resolveSaveException(rae, RC_SAVE);
                } else {
                    // The save operation was canceled or encountered an unexpected error.
                    presenter.savedCredentialsError("Smartlock disabled", Activity.RESULT_CANCELED);
                }
            }
        });
    }

    private Credential getCredentialExtra() {
        // Requires the launching intent to carry extras, as createIntent provides; the cast
        // expects a Credential under save_credentials.
        Credential c = (Credential) getIntent().getExtras().get("save_credentials");
        return c;
    }
}
