/*
 * Shows the user's mailbox as a pull-to-refresh list of messages. onCreate loads a fresh Message2
 * into the static messages field, which PreviewMessage reads by position. It wraps that list in a
 * MessageAdapter, which also receives the handler and refreshTask. Pulling the list and tapping a
 * row are handled by listener classes given this activity. When a child activity returns, its
 * result code decides whether messages are reloaded into a new adapter or the current adapter is
 * only swapped against an empty placeholder.
 */
package com.norravia.olx.activity.signin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravia.olx.R;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.adapter.EmptyMessagesAdapter;
import com.norravia.olx.adapter.MessageAdapter;
import com.norravia.olx.model.Message2;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;

public class Mailbox extends OlxActivity implements View.OnClickListener {
	PullToRefreshListView refreshList;
	/**
	 * Static and volatile, so other screens such as PreviewMessage read the same loaded list and
	 * see the latest reference written from any thread.
	 */
	public volatile static Message2 messages;
	public volatile MessageAdapter adapter;
	private String backText;
	/**
	 * Built with this activity when the field is initialised, and passed to every MessageAdapter
	 * created here.
	 */
	Runnable refreshTask = new MailboxRefreshTask(this);
	private ListView listView;
	
	@Override
    protected void onStart()
    {
        super.onStart();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		OlxKontagentUtility.trackMyOlxPageView(this, OlxKontagentUtility.KEnumMyOlxPageViews.My_Messages);
		
		ViewStub stub = (ViewStub) findViewById(R.id.header_placeholder); 
		stub.setLayoutResource(R.layout.header_title_back_right);
		stub.inflate();
		
		ViewStub content = (ViewStub) findViewById(R.id.content_placeholder); 
		content.setLayoutResource(R.layout.pull_to_refresh_list);
		content.inflate();
		refreshList = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list);
		refreshList.setOnRefreshListener(new MailboxRefreshListener(this));
		
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(R.string.Mailbox);
		Button btnLeft = (Button) findViewById(R.id.btnBack);
		btnLeft.setText(R.string.My_OLX);
		btnLeft.setOnClickListener(this);
		Button btnRight = (Button) findViewById(R.id.btnRight);
		btnRight.setVisibility(View.INVISIBLE);
		
		backText = getIntent().getStringExtra("back");
		// Only the exact extra value "Reply to add" triggers the reply-return handling; any other
		// value, or a missing one, skips it.
		if (backText != null && backText.equals("Reply to add")) AppConfig.handleReplyReturn(this);

		listView = refreshList.getRefreshableView();
		messages  = new Message2();
		messages.load();
		adapter = new MessageAdapter(Mailbox.this, messages, handler, refreshTask);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(createItemClickListener());
		
		OlxAtInternetUtility.getInstance().trackAccountPage(getApplicationContext(), "my_messages");
	}

	
	private AdapterView.OnItemClickListener createItemClickListener() {
		return new MailboxItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btnBack:
				// RESULT_OK tells the opener that the mailbox was closed through its own back
				// button.
				setResult(RESULT_OK);
				finish();
				break;
		}
		
	}
	
	/**
	 * With no messages, the list shows an EmptyMessagesAdapter with no click listener, so the
	 * placeholder row cannot open a message. Otherwise the real adapter is restored when
	 * updateNeeded is true or the placeholder is showing. For example, updateNeeded false with the
	 * real adapter already set does nothing.
	 */
	private void refreshAdapter(boolean updateNeeded) {
		if (adapter.isEmpty()) {
			EmptyMessagesAdapter emptyAdapter = new EmptyMessagesAdapter(Mailbox.this, R.drawable.icon_envelope_2x, (byte) 0);
			listView.setAdapter(emptyAdapter);
			listView.setOnItemClickListener(null);
			emptyAdapter.notifyDataSetChanged();
		} else {
			if (updateNeeded || (listView.getAdapter() instanceof EmptyMessagesAdapter)) {
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(createItemClickListener());
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		adapter.notifyDataSetChanged();
		// 1 is RESULT_FIRST_USER. Either code reloads messages and replaces the adapter, so
		// changes made in a child screen show up. The item click listener set earlier stays on the
		// list view.
		if (resultCode == RESULT_OK || resultCode == 1) {
			messages.load();
			adapter = new MessageAdapter(Mailbox.this, messages, handler, refreshTask);
			listView.setAdapter(adapter);
		} else if (resultCode == RESULT_CANCELED) {
			refreshAdapter(false);
		}
	}

}
