/*
 * Lets the user check or correct an email, prefilled from the first AnonymousAdsEmail in the
 * "anonymous_email_ads" argument, and returns it to the launching activity. OK opens a
 * confirmation dialog, and only when the user confirms there does the activity finish with
 * RESULT_OK and the email under "missing_email"; Cancel finishes with RESULT_CANCELED and no data.
 * onCreateCustomView reads the arguments before updateView, which uses the list.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norravia.olx.R;
import com.norravia.olx.model.AnonymousAdsEmail;

import java.util.ArrayList;

import unnamed.DisplayUtils;
import unnamed.EmailConfirmationDialog;

public class RegisterEmailConfirmationFragment extends BaseFragment implements
		View.OnClickListener {

	private EditText edtEmail;
	private Button btnCancel;
	private Button btnOk;

	/**
	 * Filled from the arguments in retrieveArguments; updateView needs it to be non-null when it
	 * runs.
	 */
	private ArrayList<AnonymousAdsEmail> listAnonymousAdsEmail;

	public static RegisterEmailConfirmationFragment newInstance(Bundle bundle) {
		RegisterEmailConfirmationFragment fragment = new RegisterEmailConfirmationFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateCustomView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_email_confirmation,
				container, false);
		// Arguments are read and views found before updateView, since it uses both the list and
		// edtEmail.
		retrieveArguments();
		findViews(view);
		setupView();
		updateView();
		return view;
	}

	private void retrieveArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			listAnonymousAdsEmail = bundle.getParcelableArrayList("anonymous_email_ads");
		}
	}

	private void updateView() {
		// An empty list leaves the field blank; otherwise only the first entry's email is used and
		// the cursor goes to its end.
		if (!listAnonymousAdsEmail.isEmpty()) {
			edtEmail.setText(listAnonymousAdsEmail.get(0).getEmail());
			edtEmail.setSelection(edtEmail.getText().length());
		}
	}

	private void setupView() {
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	private void findViews(View view) {
		edtEmail = (EditText) view.findViewById(R.id.register_edt_email);
		btnCancel = (Button) view.findViewById(R.id.cancel);
		btnOk = (Button) view.findViewById(R.id.ok);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void setActionBar(ActionBar actionBar) {
		super.setActionBar(actionBar);
		getSupportActionBar().setTitle(DisplayUtils.getString(R.string.app_name));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			getActivity().setResult(Activity.RESULT_CANCELED);
			getActivity().finish();
			break;
		case R.id.ok:
			// The listener runs only when the user confirms, and the string the dialog passes back
			// is returned rather than a fresh read of the field.
			EmailConfirmationDialog.showEmailConfirmation(
					getActivity(),
					edtEmail.getText().toString(),
					new EmailConfirmationDialog.EmailConfirmationListener() {
						@Override
						public void onConfirmEmail(String emailConfirmation) {
							Intent intent = new Intent();
							// RegistrationFragment reads this same key when its request 2354 comes
							// back with RESULT_OK.
							intent.putExtra("missing_email", emailConfirmation);
							getActivity().setResult(Activity.RESULT_OK, intent);
							getActivity().finish();
						}
					});
			break;
		}
	}

}
