/*
 * Account creation screen inside LoginActivity: email and password sign-up, Facebook sign-in, and
 * links to the agreement and to the sign-in fragment. It uses the LoginController owned by
 * LoginActivity, fetched in onActivityCreated, so the controller and login origin are unset before
 * that point. Sign-up passes a non-empty email check, then an email confirmation dialog, then
 * checks on both fields and the agreement box before registerUser is called. The email and the
 * last submitted password are kept across recreation through onSaveInstanceState and
 * getSavedInstanceData. Activity results go to the controller, and request 2354 with RESULT_OK
 * supplies the email used to register the current Facebook user.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.model.LoginOrigin;
import com.norravia.olx.ui.activities.LoginActivity;

import unnamed.BundleJson;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.EmailConfirmationDialog;
import unnamed.LoginController;
import unnamed.Tracking;
import unnamed.UserSession;

public class RegistrationFragment extends BaseFragment implements View.OnClickListener {
	
	private LoginController authenticationManager;
	
	/**
	 * Set only when register submits, so onSaveInstanceState can store it; restored from saved
	 * state in getSavedInstanceData.
	 */
	private String password;
	
	private EditText edtEmail;
	private EditText edtPassword;
	private Button btnLogin;
	private CheckBox chkAgreement;
	private TextView txtAgreement;
	private TextView txtSignIn;
	private View btnLoginFacebook;
	
	/**
	 * Taken from LoginActivity in onActivityCreated and passed to every tracking call made by this
	 * screen.
	 */
	private LoginOrigin loginOrigin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@Override
	public View onCreateCustomView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_registration, container, false);
		btnLogin = (Button) view.findViewById(R.id.fragment_register_btn_sign_up);
		edtEmail = (EditText) view.findViewById(R.id.fragment_register_edt_email);
		edtPassword = (EditText) view.findViewById(R.id.fragment_register_btn_password);
		chkAgreement = (CheckBox) view.findViewById(R.id.fragment_register_chk_agreement);
		txtAgreement = (TextView) view.findViewById(R.id.fragment_register_txt_agreement);
		txtAgreement.setText(Html.fromHtml(DisplayUtils.getString(R.string.accept_agreement)));
		txtAgreement.setOnClickListener(this);
		txtSignIn = (TextView) view.findViewById(R.id.fragment_register_txt_sign_in);
		txtSignIn.setText(Html.fromHtml(DisplayUtils.getString(R.string.already_registered)));
		txtSignIn.setOnClickListener(this);
		showSearchMenu = false;

		Tracking.trackLoginScreen(getActivity());

		btnLoginFacebook = view.findViewById(R.id.facebook_button);
		btnLoginFacebook.setOnClickListener(this);
		
		// Runs after the views are found, because restoring the email writes into edtEmail.
		getSavedInstanceData(savedInstanceState);
		lockMenu();

		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires the host to be LoginActivity; any other activity throws
		// ClassCastException here.
		LoginActivity activity = (LoginActivity) getActivity();
		authenticationManager = activity.getLoginController();
		loginOrigin = activity.getLoginOrigin();
	}

	@Override
	public void initialize() {
		super.initialize();
		btnLogin.setOnClickListener(this);

		edtEmail.setText(UserSession.getSavedEmail(getActivity()));
		edtEmail.setSelection(edtEmail.getText().length());

		// Focus goes to the first field still to fill: the email when no saved email exists,
		// otherwise the password.
		if (TextUtils.isEmpty(edtEmail.getText())) {
			edtEmail.requestFocus();
		} else {
			edtPassword.requestFocus();
		}
	}
	
	@Override
	public void setActionBar(ActionBar actionBar) {
		super.setActionBar(actionBar);
		setTitle(actionBar, R.string.create_account);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.facebook_button:
			DialogHelper.showProgress(getActivity(), DisplayUtils.getString(R.string.login), DisplayUtils.getString(R.string.login_signing_in));
			Tracking.trackTapFacebookSignUp(loginOrigin);
			authenticationManager.logIn(this);
			break;
		case R.id.fragment_register_txt_agreement:
			LeChuckApplication.hideKeyboard(edtEmail.getWindowToken());
			slideNextFragment(SettingsAgreementFragment.newInstance());
			break;
		case R.id.fragment_register_btn_sign_up:
			LeChuckApplication.hideKeyboard(edtEmail.getWindowToken());			
			// This check does not trim, so an email of only spaces passes here, is offered to the
			// dialog as an empty string after trim, and is then rejected by the trimmed check in
			// finishUserRegistration.
			if (!TextUtils.isEmpty(edtEmail.getText().toString())) {
				Tracking.trackSubmitRegister(loginOrigin);
				EmailConfirmationDialog.showEmailConfirmation(getActivity(), 
						edtEmail.getText().toString().trim(), new EmailConfirmationDialog.EmailConfirmationListener() {
					@Override
					public void onConfirmEmail(String emailConfirmation) {
						// The confirmed string from the dialog is what gets registered, while the
						// filled-in check still reads edtEmail.
						finishUserRegistration(emailConfirmation);	
					};});
			}
			else{
				DialogHelper.showToastRes(R.string.incomplete_post);
			}
			break;
		case R.id.fragment_register_txt_sign_in:
			LeChuckApplication.hideKeyboard(edtEmail.getWindowToken());
			slidePreviousFragment();
			break;
		}
	}

	/**
	 * Checks run in order, fields first and agreement second; the first failure shows its own
	 * toast and nothing is sent.
	 */
	private void finishUserRegistration(String emailConfirmation) {
		if (isPasswordUserAndEmailFilled()) {
			if (acceptedAgreement()) {
				register(emailConfirmation);
			} else {
				DialogHelper.showToastRes(R.string.have_to_accept_agreement);
			}
		} else {
			DialogHelper.showToastRes(R.string.incomplete_post);
		}
	}
	
	private boolean acceptedAgreement() {
		return chkAgreement.isChecked();
	}

	private boolean isPasswordUserAndEmailFilled() {
		return TextViewNotEmpty(edtPassword) && TextViewNotEmpty(edtEmail);
	}

	/**
	 * Text is trimmed first, so a field holding only whitespace counts as empty.
	 */
	private boolean TextViewNotEmpty(TextView textView) {
		return !TextUtils.isEmpty(textView.getText().toString().trim());
	}
	
	
	private void register(String email) {
		String password = edtPassword.getText().toString();
		String locale = UserSession.getLocale();
		// The session's most accurate region goes to the server together with the session locale.
		String geolocation = UserSession.getLocation().getMostAccurateRegion();
		this.password = password;
		DialogHelper.showProgress(getActivity(), DisplayUtils.getString(R.string.login), DisplayUtils.getString(R.string.login_signing_in));
		authenticationManager.registerUser(null, email, password, locale, geolocation);
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both values are Strings stored with putSerializable and read back through
		// BundleJson.getFromBundle in getSavedInstanceData.
		outState.putSerializable("email", edtEmail.getText().toString());
		outState.putSerializable("password", password);
	}
	
	private void getSavedInstanceData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String email = (String) BundleJson.getFromBundle(savedInstanceState, "email");		
			edtEmail.setText(email);
			
			password = (String) BundleJson.getFromBundle(savedInstanceState, "password");
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isActionDone = false;
		switch (item.getItemId()) {
		// The Up button returns to the previous fragment instead of taking the default action.
		case android.R.id.home:
			slidePreviousFragment();
			isActionDone = true;
			break;
		default:
			isActionDone = super.onOptionsItemSelected(item);
		}
		return isActionDone;
	};
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The controller sees every result before this fragment's own handling.
		authenticationManager.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request 2354 carries the email returned under "missing_email"; it is given to the
			// controller before the current Facebook user is registered.
			case 2354:
				String emailConfirmation = data.getStringExtra("missing_email");
				authenticationManager.setEmail(emailConfirmation);
				authenticationManager.registerCurrentFacebookUser();
				break;
			default:
				break;
			}
		}
		else {
			// Any result other than RESULT_OK, for any request code, closes the progress dialog;
			// RESULT_OK with another request code leaves it open.
			DialogHelper.hideProgressDialog(getActivity());
		}
	}
	
	
}
