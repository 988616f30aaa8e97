/*
 * Shows the forgot-password screen by inflating a titled header and an email form into the shared
 * main layout's placeholders. Pressing the forgot button starts ForgotPasswordTask on a background
 * thread, and the back button just closes the screen.
 */
package com.norravia.olx.activity.signin;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;

public class ForgotPassword extends OlxActivity implements View.OnClickListener {

	/**
	 * Package-private, so other classes in this package can read it.
	 */
	TextView emailView;
	String email;
	private String backText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		OlxKontagentUtility.trackMyOlxPageView(this, OlxKontagentUtility.KEnumMyOlxPageViews.Forgot_Password);
		
		ViewStub stub = (ViewStub) findViewById(R.id.header_placeholder); 
		// The layout resource must be set before inflate(), and a ViewStub can be inflated only
		// once, after which it is replaced in the view hierarchy.
		stub.setLayoutResource(R.layout.header_title_back_right);
		stub.inflate();
		
		ViewStub content = (ViewStub) findViewById(R.id.content_placeholder);
		content.setLayoutResource(R.layout.signin_forgot_password);
		content.inflate();
		
		backText = getIntent().getStringExtra("backText");
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		Button btnRight = (Button) findViewById(R.id.btnRight);
		// INVISIBLE rather than GONE keeps the button's space, so the header row's spacing stays
		// unchanged.
		btnRight.setVisibility(View.INVISIBLE);
		Button btnForgot = (Button) findViewById(R.id.btnForgot);
		TextView title = (TextView) findViewById(R.id.title);
		
		title.setText(R.string.Forgot_Password);
		// The caller's label takes priority; when there is no backText extra, the button reads
		// Sign In.
		if (backText != null) btnBack.setText(backText);
		else {
			btnBack.setText(R.string.Sign_In);
		}
		emailView = (TextView) findViewById(R.id.email);
		
		btnBack.setOnClickListener(this);
		btnForgot.setOnClickListener(this);
		
		OlxAtInternetUtility.getInstance().trackAccountPage(getApplicationContext(), "forgot_password");
		
	}
	
	@Override
	public void onClick(View v){
		
		switch(v.getId()){
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnForgot:
			// The activity itself is passed so the task can reach its fields, and the UI thread is
			// not blocked while it runs.
			new Thread(new ForgotPasswordTask(this)).start();
			break;
		}
		
		
	}

}
