/*
 * Contact-seller form for one listing, asking for email, name, phone and a message. onCreate fills
 * the header and form from layout stubs and reads the listing details from the intent. It keeps
 * Send disabled and starts CheckLoginTask on a named thread. onClick validates the required fields
 * and, when all are present, shows a progress dialog and runs SendReplyTask on a new thread. The
 * tasks and the handler are built with a reference to this activity, and the volatile fields make
 * values written on one thread visible to the others.
 */
package com.norravia.olx.activity.item;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.inmobi.adtracker.androidsdk.IMAdTrackerAnalytics;
import com.norravia.olx.R;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.model.Message2;
import com.norravia.olx.model.User2;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;

public class Reply extends OlxActivity implements View.OnClickListener {

	long itemId;
	private String itemTitle;
	EditText nameField;
	private String posterId;
	protected volatile Message2 listing;

	private String city;
	private String state;
	private int photos;
	private int parentCategory;

	volatile User2 session;
	ProgressDialog progressDialog;
	/**
	 * These field initializers run during construction, so each task and the handler already hold
	 * this activity before onCreate has found any views.
	 */
	Runnable checkLoginTask = new CheckLoginTask(Reply.this);
	Runnable sendTask = new SendReplyTask(Reply.this);
	Handler handler2 = new ReplyHandler(Reply.this);
	com.mobileapptracker.MobileAppTracker adTracker;

	private Button cancelButton;
	int kontagentCategoryId;
	int kontagentSubCategoryId;
	Button sendButton;
	EditText emailField;
	EditText phoneField;
	EditText messageField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		OlxKontagentUtility.trackBrowseSearchPageView(
				this, 
				OlxKontagentUtility.KEnumBrowseSearchPageViews.Contact_Seller_Form,
				false);
		
		// make header
		ViewStub vs1 = (ViewStub)findViewById(R.id.header_placeholder);
		// The header layout must be set before inflate, because a ViewStub is replaced by its
		// layout when inflated and can be inflated only once.
		vs1.setLayoutResource(R.layout.header_title_subtitle_two_buttons);
		vs1.inflate();

		// Find all fields
		ViewStub vs = (ViewStub)findViewById(R.id.content_placeholder);
		vs.setLayoutResource(R.layout.item_reply);
		vs.inflate();

		TextView title = (TextView) findViewById(R.id.title);
		TextView subtitle = (TextView) findViewById(R.id.subtitle);
		emailField = (EditText) findViewById(R.id.email);
		nameField = (EditText) findViewById(R.id.name);
		phoneField = (EditText) findViewById(R.id.phone);
		messageField = (EditText) findViewById(R.id.message);

		title.setText(R.string.Reply_to_Listing);

		// Get intent extras
		itemId = getIntent().getLongExtra("item_id", 0l);
		itemTitle = getIntent().getStringExtra("item_title");
		posterId = getIntent().getStringExtra("item_posterId");
	
		city = getIntent().getStringExtra("item_city");
		state = getIntent().getStringExtra("item_state");
		photos = getIntent().getIntExtra("item_photos", 0);
		// Defaults to -1 when the caller passes no parent category.
		parentCategory = getIntent().getIntExtra("extras_parent_category", -1);
		
		subtitle.setText(itemTitle);
		sendButton = (Button) findViewById(R.id.btnRight);
		sendButton.setText(R.string.Send);
		sendButton.setOnClickListener(this);

		cancelButton = (Button)findViewById(R.id.btnLeft);
		cancelButton.setText(R.string.Cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		// With Send disabled, the send path in onClick cannot run until something enables the
		// button again.
		sendButton.setEnabled(false);

		
		// Check if logged in
		new Thread(checkLoginTask, "check_logged_in").start();
		
		// Both analytics category ids default to -1 when the intent lacks them.
		this.kontagentCategoryId = getIntent().getIntExtra("kontagentCategoryID", -1);
		this.kontagentSubCategoryId = getIntent().getIntExtra("kontagentSubCategoryID", -1);

		// AT Internet tracking
		OlxAtInternetUtility.getInstance().trackReplyPage(getApplicationContext(), 
				"contact_seller_form", "message_form", 0L, null,
				photos, kontagentCategoryId, kontagentSubCategoryId,
				"contact_seller_form", kontagentCategoryId, kontagentSubCategoryId,
				state, city);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			boolean sendReply = true;

			// Every empty required field is reported to analytics, but only the first empty one,
			// in the order email, message, name, shakes. For example, with email and message
			// empty, only email shakes and both errors are tracked.
			if (emailField.getText().toString().equals("")) {
				Animation shake = null;
				shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
				emailField.startAnimation(shake);
				sendReply = false;
				OlxKontagentUtility.trackUserErrorsReply(
						this, 
						OlxKontagentUtility.KEnumUserErrorsReply.Reply_Form_Error_Email);
			}

			if (messageField.getText().toString().equals("")) {
				if (sendReply) {
					Animation shake = null;

					shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
					messageField.startAnimation(shake);
					sendReply = false;
				}
				OlxKontagentUtility.trackUserErrorsReply(
						this, 
						OlxKontagentUtility.KEnumUserErrorsReply.Reply_Form_Error_Comments);
			}

			if (nameField.getText().toString().equals("")) {
				Animation shake = null;

				if (sendReply) {
					shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
					sendReply = false;
					nameField.startAnimation(shake);
				}
				OlxKontagentUtility.trackUserErrorsReply(
						this, 
						OlxKontagentUtility.KEnumUserErrorsReply.Reply_Form_Error_Name);
			}

			// Gives the same result as the final sendReply: true only when name, email and message
			// are all non-empty; phone is optional.
			boolean sendMessage = !nameField.getText().toString().equals("") && !emailField.getText().toString().equals("") && !messageField.getText().toString().equals("");

			if (sendMessage) {
				
				// AT Internet tracking
				OlxAtInternetUtility.getInstance().trackReplyPage(getApplicationContext(), 
						"contact_seller_done", "message_form", itemId, posterId,
						photos, kontagentCategoryId, kontagentSubCategoryId,
						"contact_seller_done", kontagentCategoryId, kontagentSubCategoryId,
						state, city);
				
				// The dialog is kept in a field so code outside onClick can dismiss it after the
				// send.
				progressDialog = ProgressDialog.show(Reply.this, getResources().getString(R.string.app_name),
						getResources().getString(R.string.Loading));
				new Thread(sendTask).start();
			}

			break;
		}


	}

	@Override
	protected void onPause() {
		// The ad-tracking session is stopped both on pause and on destroy, so it ends even if the
		// activity is never destroyed.
		IMAdTrackerAnalytics.getInstance().stopSession();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		IMAdTrackerAnalytics.getInstance().stopSession();
		super.onDestroy();
	}
}
