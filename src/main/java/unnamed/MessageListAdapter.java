/*
 * Supplies BaseListAdapter with a MessageItemView row for each Message, passing the filter text
 * and sender list on every bind. Each row reports reload clicks back to this adapter, which
 * forwards them to the optional item click listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.api.smaug.model.messaging.Message;
import com.norravia.olx.api.smaug.model.messaging.Sender;
import com.norravia.olx.ui.views.MessageItemView;

import java.util.List;

public class MessageListAdapter extends BaseListAdapter implements BaseListAdapter.OnItemClickListener {

	private List<Sender> senders;
	private OnItemClickListener<Message> itemClickListener;
	private String filterText;

	public MessageListAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public View createView(Context context, ViewGroup parent, int position) {
		// The row gets this adapter as its reload listener, so its clicks arrive in onClick below.
		MessageItemView messageItemView = new MessageItemView(context);
		messageItemView.setOnReloadClickListener(this);
		return messageItemView;
	}

	@Override
	protected void bindView(View view, Object data, int position) {
		// bindView goes through setMessage and updateView through setData; both also pass the
		// filter text, position and senders.
		updateMessageData(view, (Message) data, position);
	}

	@Override
	protected void updateView(View view, Object data, int position) {
		setMessageData(view, (Message) data, position);
	}

	protected void setMessageData(View view, Message message, int position) {
		((MessageItemView) view).setData(message, filterText,position, senders);
	}

	protected void updateMessageData(View view, Message message,int position) {
		((MessageItemView) view).setMessage(message, filterText,position, senders);
	}

	/**
	 * senders is read at bind time, so a new list reaches only rows bound after this call.
	 */
	public void setSenders(List<Sender> senders) {
		this.senders = senders;
	}

	/**
	 * The constructors chain from four arguments to three to two: the three-argument form sets
	 * filterText, and only this one sets the click listener.
	 */
	public MessageListAdapter(Context context, List<Message> data, String filterText, OnItemClickListener<Message> itemClickListener) {
		this(context, data, filterText);
		this.itemClickListener = itemClickListener;
	}

	public MessageListAdapter(Context context, List<Message> messages, String filterText) {
		this(context, messages);
		this.filterText = filterText;
	}

	@Override
	public void onClick(View view, Object data) {
		// The cast assumes the row data is a Message, as the bind methods do.
		notifyItemClicked(view, (Message) data);
	}

	/**
	 * itemClickListener is set only by the four-argument constructor. With the others, a click
	 * is ignored.
	 */
	public void notifyItemClicked(View view, Message data) {
		if (itemClickListener != null) {
			itemClickListener.onClick(view, data);
		}
	}
}
