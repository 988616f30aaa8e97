/*
 * Shows a sign-in screen during ad posting for a user whose email is already in the session,
 * offering either email/password or Facebook sign-in according to the "user_origin" argument.
 * newInstance stores that origin, onCreate builds a LoginController that reports back through this
 * fragment's LoginUiListener methods, and initialize then binds the views, wires clicks and picks
 * which login option and hint to show. Each login tap opens a progress dialog and hands the work
 * to the controller; the success and error callbacks close it, and success finishes the host
 * activity with RESULT_OK. Password recovery is tied together by dialog id 3411 across
 * showRecoverPasswordDialog, getCustomDialogView and onPositiveClick.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.model.AnonymousAdsEmail;
import com.norravia.olx.model.LoginOrigin;
import com.norravia.olx.model.PendingRegistration;
import com.norravia.olx.ui.views.controls.OlxPasswordView;

import java.util.ArrayList;

import retrofit.RetrofitError;

import unnamed.BundleJson;
import unnamed.DeviceInfo;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.LoginController;
import unnamed.LoginUiListener;
import unnamed.Tracking;
import unnamed.UserSession;

public class PublishLoginFragment extends BaseFragment implements View.OnClickListener, LoginUiListener {
	/**
	 * widgets
	 */
	private EditText edtEmail;
	private OlxPasswordView viewPassword;
	private TextView txtForgotPassword;
	private LinearLayout layoutOlxLogin;
	private Button btnFacebookLogin;
	private Button btnOlxLogin;
	private TextView txtNotMyEmail;
	private TextView txtLoginHint;
	/**
	 * attribute
	 */
	private RetrievePasswordDialog retrievePasswordDialog;

	/**
	 * controllers
	 */
	private LoginController authenticationManager;

	/**
	 * Read from the arguments in handleUserOrigin and compared without case to "email" and
	 * "facebook"; null or any other value hides both login options.
	 */
	private String userOrigin;

	/**
	 * Root view kept from onCreateCustomView; findViews reads from it, so initialize must run
	 * after inflation.
	 */
	private View view;

	@Override
	public View onCreateCustomView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.fragment_login_publish, container, false);
		return view;
	}

	/**
	 * The controller is built here, before any view exists, so the saved state can be handed to it
	 * while the fragment is being created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// create the authentication manager
		setupAuthenticationManager(savedInstanceState);
	}

	@Override
	public void initialize() {
		super.initialize();
		// findViews must come first because every later step uses the widget fields, and
		// handleUserOrigin must come before the hint choice because isFacebookUser reads
		// userOrigin.
		findViews();
		setClickListeners();
		handleUserOrigin();
		setupToolbar();
		// Created up front so getCustomDialogView has a view for id 3411 even before the recovery
		// dialog is opened; showRecoverPasswordDialog replaces it.
		retrievePasswordDialog = new RetrievePasswordDialog(getActivity());
		// The session email fills the format placeholder of the chosen hint string, and the result
		// is parsed as HTML so markup in the resource is rendered.
		int textField = isFacebookUser() ? R.string.facebook_email_in_use_hint : R.string.email_in_use_hint;
		txtLoginHint.setText(Html.fromHtml(String.format(DisplayUtils.getString(textField), UserSession.getEmail())));
		edtEmail.setText(UserSession.getEmail());
	}

	private void setupAuthenticationManager(Bundle savedInstanceState) {
		// This fragment is passed as the listener, so the controller's outcomes arrive in
		// onSuccessfulLogin, onErrorLogin and the other interface methods below.
		authenticationManager = new LoginController(getActivity(), smaugApi, this);
		authenticationManager.setLoginOrigin(getLoginOrigin());
		authenticationManager.onCreate(savedInstanceState);
	}

	private void setupToolbar() {
		getSupportActionBar().setTitle(DisplayUtils.getString(R.string.login));
	}

	/**
	 * Establecemos las vistas dependiendo de si el usuario viene de alguna red
	 * social o loguearse.
	 */
	private void handleUserOrigin() {
		// A missing argument yields null, which matches neither origin, so both the email form and
		// the Facebook button end up hidden.
		userOrigin = (String) BundleJson.getFromBundle(getArguments(), "user_origin");
		layoutOlxLogin.setVisibility("email".equalsIgnoreCase(userOrigin) ? View.VISIBLE : View.GONE);
		btnFacebookLogin.setVisibility(isFacebookUser() ? View.VISIBLE : View.GONE);
	}

	private boolean isFacebookUser() {
		return "facebook".equalsIgnoreCase(userOrigin);
	}

	private void setClickListeners() {
		btnFacebookLogin.setOnClickListener(this);
		txtNotMyEmail.setOnClickListener(this);
		txtForgotPassword.setOnClickListener(this);
		btnOlxLogin.setOnClickListener(this);
	}

	private void findViews() {
		layoutOlxLogin = (LinearLayout) view.findViewById(R.id.login_olx_container);
		txtNotMyEmail = (TextView) view.findViewById(R.id.login_btn_not_my_email);
		txtLoginHint = (TextView) view.findViewById(R.id.login_txt_hint);
		viewPassword = (OlxPasswordView) view.findViewById(R.id.login_password);
		txtForgotPassword = (TextView) view.findViewById(R.id.login_forgot_password);
		btnFacebookLogin = (Button) view.findViewById(R.id.login_btn_facebook);
		btnOlxLogin = (Button) view.findViewById(R.id.login_btn_olx);
		edtEmail = (EditText) view.findViewById(R.id.login_edt_email);
	}

	/**
	 * Creamos un nuevo fragment con un bundle para tener un newinstance.
	 */
	public static PublishLoginFragment newInstance(String origenUsuario) {
		PublishLoginFragment loginFragmentPublish = new PublishLoginFragment();
		Bundle bundle = new Bundle();

		// The key must match the one handleUserOrigin reads back.
		bundle.putString("user_origin", origenUsuario);
		loginFragmentPublish.setArguments(bundle);

		return loginFragmentPublish;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_forgot_password:
			showRecoverPasswordDialog();
			break;

		case R.id.login_btn_olx:
			// The progress dialog opened here stays up until onSuccessfulLogin or onErrorLogin
			// hides it.
			Tracking.trackTapEmailSignIn(LoginOrigin.fromPosting, UserSession.getEmail());
			DialogHelper.showProgress(getActivity(), DisplayUtils.getString(R.string.login), DisplayUtils.getString(R.string.login_signing_in));
			// The email comes from the editable field, which initialize prefilled with the session
			// email, so a changed address is the one sent.
			authenticationManager.login(edtEmail.getText().toString(), viewPassword.getText(), false);
			break;
		case R.id.login_btn_facebook:
			Tracking.trackTapFacebookSignUp(LoginOrigin.fromPosting, UserSession.getEmail());
			DialogHelper.showProgress(getActivity(), DisplayUtils.getString(R.string.login), DisplayUtils.getString(R.string.login_signing_in));
			// Progress stays up through the Facebook flow; onFacebookAPILogin, onSuccessfulLogin
			// and the error callbacks manage it from here.
			authenticationManager.logIn(this);
			break;
		case R.id.login_btn_not_my_email:
			Tracking.trackChangeEmail(LoginOrigin.fromPosting, UserSession.getEmail());
			// Ends the screen with result code 33 and no data, so the activity that launched it
			// sees that code in its result handler.
			getActivity().setResult(33);
			getActivity().finish();

			break;
		}
	}

	private void showRecoverPasswordDialog() {
		// A fresh view is built on each open and prefilled with the session email; the user may
		// edit it before retrievePassword reads it back.
		retrievePasswordDialog = new RetrievePasswordDialog(getActivity());
		retrievePasswordDialog.setEmail(UserSession.getEmail());

		// Id 3411 is what getCustomDialogView uses to supply the email view and what
		// onPositiveClick uses to start recovery.
		DialogHelper.showResourceDialogCancelable(getActivity(), null, R.string.retrieve, R.string.cancel, 0, 3411, true);
		Tracking.trackForgotPassword(getActivity(), LoginOrigin.fromPosting, UserSession.getEmail());
	}

	// ///////////////////////
	// /// LOGIN INTERFACE ///
	// ///////////////////////
	@Override
	public void onSuccessfulLogin() {
		// Login callbacks can arrive after the fragment has left its activity, when getActivity()
		// is null; the check skips all UI work then.
		if(getActivity() != null) {
			DialogHelper.hideProgressDialog(getActivity());
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

	@Override
	public void onErrorLogin(RetrofitError error) {
		if(getActivity() != null) {
			DialogHelper.hideProgressDialog(getActivity());
		}

		// Only an HTTP 401 response is treated as a wrong password and shown inline; a null error,
		// a missing response (such as a network failure) or any other status gives the generic
		// toast.
		if (error != null && error.getResponse() != null && error.getResponse().getStatus() == 401) {
			viewPassword.setErrorMessage(DisplayUtils.getString(R.string.error_password_incorrect));
		} else {
			DialogHelper.showToastRes(R.string.unexpected_error);
		}
	}

	@Override
	public void onSuccessfulRegister() {
	}

	@Override
	public void onErrorRegister() {
		if (getActivity() != null) {
			DialogHelper.hideProgressDialog(getActivity());
		}
	}

	@Override
	public LoginOrigin getLoginOrigin() {
		// Also handed to the controller in setupAuthenticationManager, so every login from this
		// screen is tagged as coming from posting.
		return LoginOrigin.fromPosting;
	}

	@Override
	public void showConfirmFacebookEmail(ArrayList<AnonymousAdsEmail> emails) { 

	}

	@Override
	public boolean showValidateEmail(PendingRegistration pendingRegistration) {
		return false;
	}

	@Override
	public void onFacebookAPILogin() {
		// Swaps the open progress dialog for a new one with the same texts, so a spinner is still
		// showing while the controller continues.
		if(getActivity() != null) {
			DialogHelper.hideProgressDialog(getActivity());
			DialogHelper.showProgress(getActivity(), DisplayUtils.getString(R.string.login), DisplayUtils.getString(R.string.login_signing_in));
		}
	}

	@Override
	public void onPositiveClick(int idIntDialog) {
		super.onPositiveClick(idIntDialog);
		// The base class handles the click first; only dialog 3411 goes on to start password
		// recovery here.
		if (idIntDialog == 3411) {
			retrievePassword();
		}
	}
	
	private void retrievePassword() {
		if (retrievePasswordDialog != null) {
			String userEmail = retrievePasswordDialog.getEmail();
			// The session location's country URL is sent with the request alongside the email.
			String geolocation = UserSession.getLocation().getCountry().getUrl();

			if (DeviceInfo.isValidEmail(userEmail)) {
				// The success toast is shown before the request is made and does not depend on its
				// outcome; an invalid email sends nothing.
				DialogHelper.showToastRes(R.string.password_email_sent);
				authenticationManager.forgotPassword(userEmail, geolocation);
			} else {
				DialogHelper.showToastRes(R.string.please_enter_valid_email);
			}
		} else {
			DialogHelper.showToastRes(R.string.unexpected_error);
		}
	}

	@Override
	public View getCustomDialogView(int id) {
		if (id == 3411) {
			return retrievePasswordDialog;
		}
		return super.getCustomDialogView(id);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded to the controller after the base class has seen it.
		authenticationManager.onActivityResult(requestCode, resultCode, data);
	}
}
