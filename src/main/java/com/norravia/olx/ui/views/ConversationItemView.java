/*
 * Builds one inbox row from a Conversation and sends taps on two routes: taps on the overflow
 * button go to the overflow listener with the conversation, and taps anywhere else go to the
 * parent listener with the row itself.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.messaging.Conversation;

import unnamed.BaseListAdapter;
import unnamed.DateUtils;

/**
 * Inbox row: contact, ad title, last message and date; unread threads are shown in bold. The
 * overflow button reports its conversation to the overflow listener.
 */
public class ConversationItemView extends RelativeLayout implements View.OnClickListener {

    private final int position;
    private TextView contactName;
    private TextView itemTitle;
    private TextView messageText;
    private TextView messageDate;
    private ImageButton overflowButton;
    private Conversation conversation;
    private BaseListAdapter.OnItemClickListener<Conversation> overflowMenuClickListener;
    /**
     * Receives taps on the row body; it is given this view, not a Conversation.
     */
    private View.OnClickListener parentOnClickListener;

    public ConversationItemView(Context context, int position) {
        super(context);
        this.position = position;
        inflate(getContext(), R.layout.view_conversation_item, this);
        contactName = (TextView) findViewById(R.id.conversation_contact_name);
        itemTitle = (TextView) findViewById(R.id.conversation_item_title);
        messageText = (TextView) findViewById(R.id.conversation_message_text);
        messageDate = (TextView) findViewById(R.id.conversation_message_date);
        overflowButton = (ImageButton) findViewById(R.id.conversation_overflow);
        overflowButton.setOnClickListener(this);
        // The row and the button share one handler, and onClick tells them apart by the view that
        // was tapped.
        setOnClickListener(this);
    }

    public void setData(Conversation conversation) {
        this.conversation = conversation;
        contactName.setText(conversation.getContactName());
        // The title is left empty when the conversation has no item.
        itemTitle.setText(conversation.getItem() != null ? conversation.getItem().getTitle() : null);
        messageText.setText(conversation.getMessageText());
        // The date is in seconds. The 1000L keeps the product a long, so 1,700,000,000 seconds
        // becomes 1,700,000,000,000 ms with no int overflow.
        messageDate.setText(DateUtils.formatDateOrRelative(conversation.getMessageDate() * 1000L));
        // Name and message share one style: bold while unread, normal once read.
        int style = conversation.isRead() ? Typeface.NORMAL : Typeface.BOLD;
        contactName.setTypeface(null, style);
        messageText.setTypeface(null, style);
        // Listeners that only get the row can read its conversation from the tag.
        setTag(conversation);
    }

    public void setOnOverflowMenuClickListener(BaseListAdapter.OnItemClickListener<Conversation> listener) {
        this.overflowMenuClickListener = listener;
    }

    public void setParentOnClickListener(View.OnClickListener parentOnClickListener) {
        this.parentOnClickListener = parentOnClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v == overflowButton) {
            if (overflowMenuClickListener != null) {
                // Nothing happens when no overflow listener is set.
                overflowMenuClickListener.onClick(v, conversation);
            }
        } else if (parentOnClickListener != null) {
            parentOnClickListener.onClick(this);
        }
    }
}
