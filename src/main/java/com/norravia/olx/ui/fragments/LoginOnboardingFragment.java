/*
 * Hosts the first login step, where the user picks register, e-mail sign-in, Facebook sign-in, or
 * close. Once the host activity is created, the fragment takes the shared login controller and the
 * login origin from the LoginActivity. Both are used later by the click handler and by
 * onActivityResult. The register and e-mail buttons record a tracking event tagged with the origin
 * and slide in the next fragment. The Facebook button hands control to the controller. Activity
 * results are forwarded to the controller, and one request code also finishes a Facebook
 * registration with an e-mail returned from another screen.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.model.LoginOrigin;
import com.norravia.olx.ui.activities.LoginActivity;

import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.Tracking;
import unnamed.LoginController;

public class LoginOnboardingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * View references filled by findViews; they are valid only after onCreateCustomView has
     * inflated the layout.
     */
    private TextView txtRegister;
    private TextView txtLogin;
    private ImageView imgBtnClose;
    private View btnLoginFacebook;

    /**
     * Taken from the host activity in onActivityCreated and passed to every tracking call made in
     * onClick.
     */
    private LoginOrigin loginOrigin;
    /**
     * Owned by the host LoginActivity and shared with it, so state such as the e-mail set here
     * lives in that controller.
     */
    private LoginController authenticationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_onboarding, container, false);

        // Views must be found before setupViews attaches listeners to them, or the listener calls
        // would hit null fields.
        findViews(view);
        setupViews();

        return view;
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the controller first, whatever its code or status, so it can handle
        // results from flows it started itself.
        authenticationManager.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Result of asking the user for the e-mail missing from the Facebook account
                case 2354:
                    // The extra key must match the one written by the activity that returns this
                    // result; a missing key gives a null e-mail here.
                    String email = data.getStringExtra("missing_email");
                    authenticationManager.setEmail(email);
                    // Registration runs only after the e-mail is stored on the controller, because
                    // it uses the controller's current Facebook user.
                    authenticationManager.registerCurrentFacebookUser();
                    break;
                default:
                    break;
            }
        }else{
            // Any non-OK result, for any request code, closes the progress dialog so a cancelled
            // flow does not leave it on screen.
            DialogHelper.hideProgressDialog(getActivity());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a LoginActivity; any other host throws a
        // ClassCastException here.
        LoginActivity activity = (LoginActivity) getActivity();
        authenticationManager = activity.getLoginController();
        loginOrigin = activity.getLoginOrigin();
    }

    private void findViews(View view) {
        txtRegister = (TextView) view.findViewById(R.id.login_onboarding_register_button);
        txtLogin = (TextView) view.findViewById(R.id.login_onboarding_login_button);
        imgBtnClose = (ImageView) view.findViewById(R.id.login_onboarding_close);
        btnLoginFacebook = view.findViewById(R.id.facebook_button);
    }

    private void setupViews() {
        txtRegister.setOnClickListener(this);
        txtLogin.setOnClickListener(this);
        imgBtnClose.setOnClickListener(this);
        btnLoginFacebook.setOnClickListener(this);
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        
        getSupportActionBar().hide();

        actionBar.setBackgroundDrawable(new ColorDrawable(DisplayUtils.getColor(R.color.action_bar_primary)));
        actionBar.setElevation(0f);

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(DisplayUtils.getColor(R.color.action_bar_primary_dark));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.login_onboarding_register_button:
                Tracking.trackSelectRegister(loginOrigin);

                RegistrationFragment registrationFragment = new RegistrationFragment();
                slideNextFragment(registrationFragment);

                break;

            case R.id.login_onboarding_login_button:
                Tracking.trackTapEmailSignIn(loginOrigin);

                LoginFragment loginFragment = new LoginFragment();
                slideNextFragment(loginFragment);

                break;

            case R.id.login_onboarding_close:
                // Closing finishes the whole host activity, not just this fragment, which ends the
                // login flow.
                getActivity().finish();
                break;

            case R.id.facebook_button:
                Tracking.trackTapFacebookSignUp(loginOrigin);

                // The fragment itself is passed as the caller, and results that return to it are
                // forwarded to the controller in onActivityResult.
                authenticationManager.logIn(LoginOnboardingFragment.this);
                break;

            default:
                break;
        }
    }
}
