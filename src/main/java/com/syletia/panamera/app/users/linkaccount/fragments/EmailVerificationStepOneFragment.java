/*
 * Sends a verification code to the typed address, then checks the code the user enters, both
 * through the users API for the logged-in user. Each button builds a fresh request body from the
 * current field text. run subscribes each request off the main thread, delivers its outcome on the
 * main thread and keeps the subscription in requests. A verified code updates the cached user's
 * email and tells the host activity that the flow succeeded.
 */
package com.syletia.panamera.app.users.linkaccount.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.auth.views.AuthenticationTextFieldView;
import com.syletia.panamera.data.users.UsersApi;

import java.util.HashMap;
import java.util.Map;

import di.AppComponent;
import di.UsersModule;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import unnamed.UserSession;
import verification.VerificationFlowCallback;

/** The address to verify (its "email" argument, when given), then the code mailed to it: the right one verifies it. */
public class EmailVerificationStepOneFragment extends Fragment {

    private final UsersApi api = UsersModule.usersApi();
    /**
     * Holds every pending request so that onDestroyView can drop them before the views they touch
     * are gone.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    private AuthenticationTextFieldView email;
    private AuthenticationTextFieldView code;
    private View verify;

    public static EmailVerificationStepOneFragment newInstance(String email) {
        EmailVerificationStepOneFragment fragment = new EmailVerificationStepOneFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_verification, container, false);
        email = view.findViewById(R.id.email_field);
        code = view.findViewById(R.id.code_field);
        verify = view.findViewById(R.id.verify);
        email.setTitle(R.string.login_email_title);
        email.setEmailInput();
        code.setTitle(R.string.login_code_title);
        // A missing argument bundle or a null "email" leaves the field empty.
        if (getArguments() != null && getArguments().getString("email") != null) {
            email.setText(getArguments().getString("email"));
        }
        view.findViewById(R.id.send_code).setOnClickListener(v -> run(api.sendEmailCode(userId(), body()), email, () -> {
            code.setVisibility(View.VISIBLE);
            verify.setVisibility(View.VISIBLE);
            code.showInfoMessage(getString(R.string.login_code_sent, email.getText()));
        }));
        // The address is read again from the field, so the body reflects any edit made after the
        // code was sent; the entered code is added under "code".
        verify.setOnClickListener(v -> {
            Map<String, Object> body = body();
            body.put("code", code.getText());
            run(api.verifyEmail(userId(), body), code, () -> {
                // The locally stored user changes only after the server accepts the code. The host
                // activity must implement VerificationFlowCallback, or the cast fails.
                com.norravia.olx.api.smaug.model.User user = UserSession.getLoggedUser();
                user.setEmail(email.getText());
                UserSession.saveUser(user);
                ((VerificationFlowCallback) requireActivity()).onFlowSucceeded();
            });
        });
        return view;
    }

    private String userId() {
        return AppComponent.Instances.userSessionRepository().getValue().getUserIdLogged();
    }

    private Map<String, Object> body() {
        Map<String, Object> body = new HashMap<>();
        body.put("email", email.getText());
        return body;
    }

    /**
     * Errors show on the field passed in: a failed verify shows the refused-code text on the code
     * field, and a failed send shows the generic error on the email field.
     */
    private void run(Completable request, AuthenticationTextFieldView field, Action done) {
        requests.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done, error -> field.showError(getString(field == code ? R.string.phone_code_refused : R.string.error_subtitle))));
    }

    @Override
    public void onDestroyView() {
        // clear, not dispose, is used so the same container can take new requests if the view is
        // created again.
        requests.clear();
        super.onDestroyView();
    }
}
