/*
 * Shows one message from the mailbox's shared list, picked by the position_id extra, as table
 * rows. The rows are the sender and date, an optional listing summary with a thumbnail, and the
 * HTML body with reply and delete buttons. Mailbox.messages must already be loaded, since both the
 * title and the message index into it. Once the view is built, a background thread runs
 * markReadTask; deleting shows a progress dialog and runs deleteTask. Back reports RESULT_OK only
 * after a reply has returned RESULT_OK, which makes Mailbox reload its list.
 */
package com.norravia.olx.activity.signin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.activity.item.Details;
import com.norravia.olx.model.Message2;
import com.norravia.olx.util.ImageReceiver;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;

import java.text.DateFormat;

public class PreviewMessage extends OlxActivity implements
		android.view.View.OnClickListener {
	/**
	 * Zero-based index into Mailbox.messages; defaults to 0 when the extra is absent.
	 */
	private int positionId;
	private TableLayout table;
	/**
	 * Set only when ReplyMessage (request code 2) returns RESULT_OK, and decides the result sent
	 * back to Mailbox.
	 */
	private boolean replied = false;
	volatile Message2 message;
	ProgressDialog progressDialog;

	public Runnable markReadTask = new MarkReadTask(this);
	public Runnable deleteTask = new DeleteMessageTask(this);
	public Handler handler4 = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		OlxKontagentUtility.trackMyOlxPageView(this, OlxKontagentUtility.KEnumMyOlxPageViews.Read_My_Messages);
		
		this.positionId = this.getIntent().getIntExtra("position_id", 0);
		ViewStub stub = (ViewStub) findViewById(R.id.header_placeholder);
		stub.setLayoutResource(R.layout.header_title_back_right);
		stub.inflate();

		ViewStub content = (ViewStub) findViewById(R.id.content_placeholder);
		content.setLayoutResource(R.layout.message_preview);
		content.inflate();

		TextView tvTitle = (TextView) findViewById(R.id.title);
		// The title shows a one-based position over the list size: position_id 2 in a list of 5
		// passes 3 and 5 to the format.
		tvTitle.setText(String.format(this.getResources().getString(
				R.string.Message_d_of_d), new Object[] { Integer.valueOf(1
				+ this.positionId),
				Integer.valueOf(Mailbox.messages.getMessages().size()) }));

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setText(R.string.Mailbox);
		btnBack.setOnClickListener(this);

		Button btnRight = (Button) findViewById(R.id.btnRight);
		btnRight.setVisibility(View.INVISIBLE);

		this.table = ((TableLayout) findViewById(R.id.table));
		// Same list the title counted, so the message shown matches the position in the title.
		message = (Message2) Mailbox.messages.getMessages().get(positionId);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with the table as parent for its layout params but not attached; the rows are
		// added further down in display order.
		View tableRowMessageFromItem = inflater.inflate(
				R.layout.message_from_item, this.table, false);
		View tableRowMessageText = inflater.inflate(R.layout.message_text,
				this.table, false);
		((TextView) tableRowMessageFromItem.findViewById(R.id.from))
				.setText(String.format(this.getResources()
						.getString(R.string.From_s),
						new Object[] { message.getSender() }));
		((TextView) tableRowMessageFromItem.findViewById(R.id.date))
				.setText(DateFormat.getDateInstance().format(
						message.getDate()));

		View tableRowListingItem = null;
		// The listing row exists only when the message refers to a listing, and it is clickable to
		// open that listing's details.
		if (message.getListing() != null) {
			tableRowListingItem = inflater.inflate(R.layout.listing_item,
					this.table, false);
			tableRowListingItem.setOnClickListener(this);
			tableRowListingItem.setPadding(5, 0, 0, 0);
			((TextView) tableRowListingItem
					.findViewById(R.id.listing_title)).setText(message.getListing()
					.getTitle());
			((TextView) tableRowListingItem
					.findViewById(R.id.listing_price)).setText(message.getListing()
					.getDisplayPrice());
			((TextView) tableRowListingItem
					.findViewById(R.id.listing_location)).setText(message.getListing()
					.getPrintableLocation());
			ImageView listingImage = (ImageView) tableRowListingItem
					.findViewById(R.id.listing_image);
			// A placeholder is set first so the row shows something until ImageReceiver supplies
			// the thumbnail; the same drawable is also passed to ImageReceiver.
			listingImage.setImageResource(R.drawable.image_empty);
			listingImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageReceiver.getImage(this, listingImage, message.getListing()
					.getThumbnail(), R.drawable.image_empty);
		}

		((WebView) tableRowMessageText.findViewById(R.id.web_view)).loadDataWithBaseURL(
				null, message.getBody(), "text/html", "utf-8", null);

		Button replyButton = (Button) tableRowMessageText
				.findViewById(R.id.btnReply);
		Button deleteButton = (Button) tableRowMessageText
				.findViewById(R.id.btnDelete);
		replyButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The order of the addView calls
		// sets the row order: header, listing, body.
		this.table.addView(tableRowMessageFromItem, -1, -2);
		if (tableRowListingItem != null)
			this.table.addView(tableRowListingItem);
		this.table.addView(tableRowMessageText);

		OlxAtInternetUtility.getInstance().trackAccountPage(getApplicationContext(), "read_messages");
		// Started last, once the screen is built, so marking the message as read does not hold up
		// the UI thread.
		new Thread(this.markReadTask, "mark message as read").start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// Mailbox reloads on RESULT_OK and only refreshes its adapter on RESULT_CANCELED.
			if (replied) setResult(RESULT_OK);
			else setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btnReply:
			Intent msgIntent = new Intent(PreviewMessage.this,
					ReplyMessage.class);
			msgIntent.putExtra("position_id", positionId);
			// Request code 2 is the one onActivityResult checks to record a reply.
			startActivityForResult(msgIntent, 2);
			break;
		case R.id.btnDelete:
			// Stored in a field, so it stays reachable through this activity, which deleteTask was
			// built with.
			this.progressDialog = ProgressDialog.show(PreviewMessage.this,
					PreviewMessage.this.getResources().getString(
							R.string.app_name),
					this.getResources().getString(R.string.Loading));
			new Thread(this.deleteTask, "deleting message").start();
			break;
		case R.id.listing_item:
			Intent intent = new Intent(this, Details.class);
			intent.putExtra("item_id", message.getListing().getId());
			// Details gets this screen's title text as its back label.
			intent.putExtra("back_text", String.format(this.getResources().getString(
					R.string.Message_d_of_d), Integer.valueOf(1
					+ this.positionId),
					Integer.valueOf(Mailbox.messages.getMessages().size())));
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from Details (request code 1), and any other result codes, leave replied
		// unchanged.
		if ((requestCode == 2) && (resultCode == RESULT_OK))
			replied = true;
	}
}
