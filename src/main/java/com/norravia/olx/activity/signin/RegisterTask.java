package com.norravia.olx.activity.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norravia.olx.R;
import com.norravia.olx.model.User2;
import com.norravia.olx.util.RequestException;
import com.norravia.olx.util.Rest;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Registers the new user off the UI thread and signs them in; then opens their profile, or says
 * why registering failed.
 */
public class RegisterTask implements Runnable {

	private final Register register;
	private final User2 user;

	RegisterTask(Register register, User2 user) {
		this.register = register;
		this.user = user;
	}

	@Override
	public void run() {
		final String error = register(register, user);
		register.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					register.setResult(Activity.RESULT_OK);
					register.startActivity(new Intent(register, Profile.class));
					register.finish();
				} else {
					Toast.makeText(register, error, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Makes the account on the server and signs in with it. Null on success, otherwise the message
	 * to show.
	 */
	public static String register(Context context, User2 user) {
		try {
			Rest.post(context, "/user", "username=" + URLEncoder.encode(user.getUsername(), "UTF-8")
					+ "&email=" + URLEncoder.encode(user.getEmail(), "UTF-8")
					+ "&password=" + URLEncoder.encode(user.getPassword(), "UTF-8")
					+ "&countryId=" + user.getCountryId());
		} catch (RequestException e) {
			return context.getString(R.string.Username_might_be_used_already_4_to_20_alphanumeric_characters);
		} catch (IOException e) {
			return context.getString(R.string.OLX_is_experiencing_connection_problems_Please_try_again);
		}
		return SignInTask.signIn(context, user.getUsername(), user.getPassword()) ? null
				: context.getString(R.string.Invalid_username_or_password);
	}
}
