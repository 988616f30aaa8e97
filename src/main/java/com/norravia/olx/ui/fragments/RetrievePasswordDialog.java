/*
 * A FrameLayout that inflates the forgot-password layout into itself and exposes its email field
 * through setEmail and getEmail; PublishLoginFragment prefills it and supplies it as a dialog's
 * custom view. Every constructor ends in initialize, so edtEmail exists before either accessor
 * runs.
 */
package com.norravia.olx.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.norravia.olx.R;

public class RetrievePasswordDialog extends FrameLayout {

	private EditText edtEmail;


	public RetrievePasswordDialog(Context context) {
		this(context, null);
	}

	public RetrievePasswordDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	@SuppressLint("NewApi")
	public RetrievePasswordDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		inflate(getContext(), R.layout.view_forgot_password_dialog, this);
		edtEmail = (EditText) findViewById(R.id.forgot_password_edt_email);
	}
	
	public void setEmail(String email) {
		edtEmail.setText(email);
	}
	
	public String getEmail() {
		return edtEmail.getText().toString();
	}

}
