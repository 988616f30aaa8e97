/*
 * Lets the user reply to one mailbox message. The message is picked from Mailbox.messages by the
 * "position_id" extra, and its subject and sender name fill the screen. Send shows a progress
 * dialog and runs sendTask on a new thread, and replyHandler, built with this activity, is the
 * handler kept for that reply. Cancel returns RESULT_CANCELED.
 */
package com.norravia.olx.activity.signin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.model.Message2;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.olx.util.OlxKontagentUtility.KEnumMyOlxPageViews;

public class ReplyMessage extends OlxActivity implements OnClickListener {

	private int position;
	/**
	 * volatile so the send thread sees the message assigned on the UI thread in onCreate.
	 */
	volatile Message2 message;
	EditText messageField;
	ProgressDialog sendingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		OlxKontagentUtility.trackMyOlxPageView(this, KEnumMyOlxPageViews.Reply_Messages);
		
		// Defaults to 0 when the extra is absent, which selects the first message.
		position = getIntent().getIntExtra("position_id", 0);
		ViewStub header = (ViewStub) findViewById(R.id.header_placeholder);
		header.setLayoutResource(R.layout.header_title_back_right);
		header.inflate();
	
		ViewStub content = (ViewStub) findViewById(R.id.content_placeholder);
		content.setLayoutResource(R.layout.message_reply);
		content.inflate();

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.Reply);

		Button back = (Button) findViewById(R.id.btnBack);
		back.setText(R.string.Cancel);
		back.setOnClickListener(this);

		Button send = (Button) findViewById(R.id.btnRight);
		send.setText(R.string.Send);
		send.setOnClickListener(this);

		
			// get throws if position is outside the list, and the element must be a Message2 or
			// the cast throws.
			message = (Message2) Mailbox.messages.getMessages().get(position);
		
		messageField = (EditText) findViewById(R.id.message);

		TextView toField = (TextView) findViewById(R.id.to);
		TextView messageSubject = (TextView) findViewById(R.id.message_title);
		messageSubject.setText(message.getSubject());
		
			String toName = message.getSenderName();
			// The To_s resource is formatted with the sender name as its argument.
			toField.setText(String.format(getResources().getString(R.string.To_s), toName));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btnRight:
			OlxAtInternetUtility.getInstance().trackAccountPage(this.getApplicationContext(), "reply_messages");
			// This dialog uses the framework default of not cancellable, so it stays until code
			// dismisses it.
			sendingDialog = ProgressDialog.show(this, getResources().getString(R.string.app_name), getResources().getString(R.string.Loading));
			new Thread(sendTask, "replying to message").start();
			break;
		}
	}

	public Runnable sendTask = new SendMessageTask(this);

	/**
	 * Field initialisers run when the framework creates the activity on the main thread, so this
	 * handler is bound to the UI looper.
	 */
	public Handler replyHandler = new ReplyHandler(this);


}
