/*
 * Lists the messages held by one Message2 object, where each message is itself a Message2. The
 * constructor starts a background load only when the list is still null. Until then the adapter
 * reports zero rows, and the refresh runnable, posted through the handler after the load, is the
 * only signal that rows now exist.
 */
package com.norravia.olx.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.model.Message2;

import java.text.DateFormat;

/**
 * Rows of the mailbox: sender, subject and date, unread ones in bold. When the messages are not
 * loaded yet, they load on their own thread and the refresh runnable is posted to the handler.
 */
public class MessageAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Both the container and the source of rows; getItem and getView read its list directly.
	 */
	private final Message2 messages;

	public MessageAdapter(Context context, final Message2 messages, final Handler handler, final Runnable refresh) {
		this.context = context;
		this.messages = messages;
		// A non-null list means the messages are already there, so no thread starts.
		if (messages.getMessages() == null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs off the UI thread; the refresh is posted back through the handler once
					// load returns.
					messages.load();
					handler.post(refresh);
				}
			}, "loading messages").start();
		}
	}

	@Override
	public int getCount() {
		// Zero while the list is null, so the view shows nothing instead of failing before the
		// load ends.
		return messages.getMessages() == null ? 0 : messages.getMessages().size();
	}

	@Override
	public Object getItem(int position) {
		return messages.getMessages().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not stay with a message if the list changes
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.message_item, parent, false);
		Message2 message = messages.getMessages().get(position);
		TextView sender = (TextView) row.findViewById(R.id.message_sender);
		sender.setText(message.getSenderName());
		// The typeface is set both ways because a recycled row may still be bold from an unread
		// message.
		sender.setTypeface(message.isRead() ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
		((TextView) row.findViewById(R.id.message_subject)).setText(message.getSubject());
		((TextView) row.findViewById(R.id.message_date)).setText(DateFormat.getDateTimeInstance().format(message.getDate()));
		return row;
	}
}
