/*
 * STAND-IN for Smart Lock's credentials client (see Credentials): the device keeps one saved credential, in the
 * app's preferences "smart_lock". A request answers it when it is of a kind asked for and automatic sign-in is on;
 * otherwise sign-in is required, as Smart Lock answers with nothing to offer.
 */
package com.google.android.gms.auth.api.credentials;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;

public class CredentialsClient {

    private final SharedPreferences store;

    CredentialsClient(Context context) {
        store = context.getSharedPreferences("smart_lock", Context.MODE_PRIVATE);
    }

    /** Keeps the credential as the device's saved one; a saved sign-in turns automatic sign-in back on. */
    public Task<Void> save(Credential credential) {
        store.edit().putString("id", credential.getId()).putString("password", credential.getPassword())
                .putString("account_type", credential.getAccountType()).putString("name", credential.getName())
                .putBoolean("auto_sign_in", true).apply();
        return Tasks.forResult(null);
    }

    public Task<CredentialRequestResponse> request(CredentialRequest request) {
        String id = store.getString("id", null);
        String type = store.getString("account_type", null);
        boolean asked = type == null ? request.isPasswordLoginSupported() : Arrays.asList(request.getAccountTypes()).contains(type);
        if (id == null || !asked || !store.getBoolean("auto_sign_in", true)) {
            return Tasks.forException(new ResolvableApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        Credential credential = new Credential.Builder(id).setPassword(store.getString("password", null))
                .setAccountType(type).setName(store.getString("name", null)).build();
        CredentialRequestResponse response = new CredentialRequestResponse();
        response.setResult(new CredentialRequestResult() {
            @Override
            public Credential getCredential() {
                return credential;
            }

            @Override
            public Status getStatus() {
                return Status.RESULT_SUCCESS;
            }
        });
        return Tasks.forResult(response);
    }

    public Task<Void> disableAutoSignIn() {
        store.edit().putBoolean("auto_sign_in", false).apply();
        return Tasks.forResult(null);
    }
}
