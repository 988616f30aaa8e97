/*
 * Shows the registration form. On Register it checks the fields on the device and, if they pass,
 * builds a User2 and runs RegisterTask on a new thread. The country starts from the saved settings
 * and can be replaced through ChooseCountry, which is started with request code 10 and read back
 * from its static selectedCountry. Registering also needs the terms button toggled on, and without
 * a country the Register tap opens the country picker instead.
 */
package com.norravia.olx.activity.signin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norravia.olx.R;
import com.norravia.olx.activity.ChooseCountry;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.model.User2;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.model.Country2;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.olx.util.OlxKontagentUtility.KEnumMyOlxPageViews;

public class Register extends OlxActivity implements OnClickListener {

	String pendingValue;
	EditText emailField;
	EditText passwordField;
	private Country2 country;
	private Button countryButton;
	private EditText usernameField;
	private EditText passwordConfirmField;
	private Button acceptButton;
	/**
	 * Flipped by each tap on the accept button. Register refuses while it is false.
	 */
	private boolean termsAccepted = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		OlxKontagentUtility.trackMyOlxPageView(this, KEnumMyOlxPageViews.Register_Form);
		ViewStub header = (ViewStub) findViewById(R.id.header_placeholder);
		header.setLayoutResource(R.layout.header_title_back_right);
		header.inflate();
		
		ViewStub content = (ViewStub) findViewById(R.id.content_placeholder);
		content.setLayoutResource(R.layout.signin_register);
		content.inflate();

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.Register);
		
		Button backButton = (Button) findViewById(R.id.btnBack);
		Button rightButton = (Button) findViewById(R.id.btnRight);
		Button registerButton = (Button) findViewById(R.id.btnRegister);
		countryButton = (Button) findViewById(R.id.btnCountry);
		Button termsButton = (Button) findViewById(R.id.btnViewTerms);
		acceptButton = (Button) findViewById(R.id.btnAccept);
		
		usernameField = (EditText) findViewById(R.id.username);
		emailField = (EditText) findViewById(R.id.email);
		passwordField = (EditText) findViewById(R.id.password);
		passwordConfirmField = (EditText) findViewById(R.id.password_confirm);
		
		rightButton.setVisibility(View.INVISIBLE);
		
		backButton.setText(R.string.Sign_In);
		
		// Can be null, in which case the button keeps its layout text and Register asks for a
		// country first.
		country = AppConfig.getSettings(this).getCountry();
		if (country != null) {
			countryButton.setText(country.getName());
		}
		
		backButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		countryButton.setOnClickListener(this);
		termsButton.setOnClickListener(this);
		acceptButton.setOnClickListener(this);
		OlxAtInternetUtility.getInstance().trackAccountPage(this.getApplicationContext(), "register_form");
	}
	

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnRegister:
			boolean registable = false;
			// Checks run in a fixed order, and only the first failure is shown: terms, empty
			// fields, username, password length, then matching passwords.
			if (!termsAccepted) {
				Toast.makeText(this, R.string.Please_accept_the_Terms_and_Conditions_to_complete_registration, Toast.LENGTH_LONG).show();
			} else {
				if (usernameField.getText().toString().equals("") || emailField.getText().toString().equals("") 
						|| passwordField.getText().toString().equals("") || 
						passwordConfirmField.getText().toString().equals("")) {
					Toast.makeText(this, R.string.Please_complete_all_fields_to_register, Toast.LENGTH_LONG).show();
				} else if (usernameField.getText().toString().length() < 4 || usernameField.getText().toString().length() > 20
						|| usernameField.getText().toString().contains(" ")) {
					Toast.makeText(this, R.string.Username_might_be_used_already_4_to_20_alphanumeric_characters, Toast.LENGTH_LONG).show();
				} else if (passwordField.getText().toString().length() < 6 || passwordField.getText().toString().length() > 12) {
					// The resource string is filled in with "6" and "12" as the bounds.
					Toast.makeText(this, String.format(getResources().getString(R.string.Your_password_must_be_between_6Minus12_characters_and_cannot_contain_spaces_or_special_characters).toString(), "6", "12"), Toast.LENGTH_LONG).show();
				} else if (!passwordField.getText().toString().equals(passwordConfirmField.getText().toString())) {
					Toast.makeText(this, R.string.Password_and_password_confirmation_dont_match, Toast.LENGTH_LONG).show();
				} else {
					registable = true;
				}
			}
			// If the form is valid but there is no country, ChooseCountry opens. onActivityResult
			// only stores the country, so the user must tap Register again.
			if (registable && country == null) {
				i = new Intent(this, ChooseCountry.class);
				i.putExtra("onlyCountry", true);
				startActivityForResult(i, 10);
			} else if (registable) {
				// The account is built from the username, e-mail, password and country id, then
				// sent on a background thread.
				User2 u = new User2(usernameField.getText().toString(), emailField.getText().toString(), passwordField.getText().toString(), country.getId());
				new Thread(new RegisterTask(this, u)).start();				
				
			}
			break;
		case R.id.btnCountry:
			i = new Intent(this, ChooseCountry.class);
			i.putExtra("onlyCountry", true);
			startActivityForResult(i, 10);
			break;
		case R.id.btnViewTerms:
			
	        // The terms URL is built from the current country, which may still be null at this
	        // point.
	        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getTermsUrl(this, country)));
	        startActivity(browserIntent);
	        OlxKontagentUtility.trackMyOlxPageView(this, KEnumMyOlxPageViews.Terms_and_Conditions);
			break;
		case R.id.btnAccept:
			termsAccepted = !termsAccepted;
			if (termsAccepted) {
				acceptButton.setText(R.string.Accepted);
				// MULTIPLY tints the existing background green while accepted. clearColorFilter
				// restores it when toggled off.
				acceptButton.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
			} else {
				acceptButton.setText(R.string.Accept);
				acceptButton.getBackground().clearColorFilter();
			}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The country is taken only for request code 10 with RESULT_OK. A cancelled picker leaves
		// the previous country and button text in place.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			// The selection is copied into the field before clearSelection runs, so this screen
			// keeps its own reference.
			country = ChooseCountry.selectedCountry;
			ChooseCountry.clearSelection();
			countryButton.setText(country.getName());
		}
	}

}
