/*
 * Shows a ListView through an ArrayAdapter built on the messages list itself, so a refresh only
 * has to refill that list and notify. Once the chat service is reachable, onServiceReady resolves
 * the conversation, sets the title and registers the conversation as open with the notification
 * manager, and onPause clears that registration. Each refresh, whether it comes from
 * onServiceReady, a ConversationEvent or a send, copies the conversation's messages and sends a
 * read marker.
 */
package com.zenvovik.xmppchat.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norravia.olx.R;
import com.zenvovik.xmppchat.services.XmppConnectionService;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatConversation;
import unnamed.ChatMessage;
import unnamed.ConversationEvent;

/**
 * One XMPP conversation (opened with the "conversationUuid" extra): its messages, newest at the
 * bottom, and a field to write and send. Shown messages are marked read.
 */
public class ChatActivity extends XmppActivity {

    private final List<ChatMessage> messages = new ArrayList<>();
    private ArrayAdapter<ChatMessage> adapter;
    private ChatConversation conversation;
    private EditText input;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xmpp_chat);
        input = (EditText) findViewById(R.id.chat_input);
        // Each row uses the platform's two-line item: text1 holds the body and text2 only the time
        // of day. Status 0 aligns both to the view start and any other status to the end, so
        // status 1 puts a row on the right in a left-to-right layout.
        adapter = new ArrayAdapter<ChatMessage>(this, android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ChatMessage message = getItem(position);
                TextView body = (TextView) view.findViewById(android.R.id.text1);
                body.setText(message.getBody());
                body.setTextAlignment(message.getStatus() == 0 ? View.TEXT_ALIGNMENT_VIEW_START : View.TEXT_ALIGNMENT_VIEW_END);
                TextView time = (TextView) view.findViewById(android.R.id.text2);
                time.setText(DateUtils.formatDateTime(ChatActivity.this, message.getTimestamp(), DateUtils.FORMAT_SHOW_TIME));
                time.setTextAlignment(body.getTextAlignment());
                return view;
            }
        };
        ((ListView) findViewById(R.id.chat_messages)).setAdapter(adapter);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the service is already bound, the conversation is looked up again here on every
        // resume.
        if (serviceBinder.isBound()) {
            onServiceReady();
        }
    }

    @Override
    protected void onPause() {
        // Clears the open conversation while the service is still reachable, so it stays set only
        // between onServiceReady and the next pause.
        if (serviceBinder.isBound()) {
            serviceBinder.getService().getNotificationManager().setOpenConversation(null);
        }
        super.onPause();
    }

    @Override
    protected void onServiceReady() {
        XmppConnectionService service = serviceBinder.getService();
        conversation = service.findConversationById(getIntent().getStringExtra("conversationUuid"));
        // An unknown or missing uuid leaves conversation null, and then refresh and sendMessage do
        // nothing.
        if (conversation == null) {
            return;
        }
        // Uses the contact's display name, and the conversation's own name when the contact or its
        // display name is null.
        setTitle(conversation.getContact() != null && conversation.getContact().getDisplayName() != null
                ? conversation.getContact().getDisplayName() : conversation.getName());
        service.getNotificationManager().setOpenConversation(conversation);
        refresh();
    }

    /**
     * Any ConversationEvent triggers a refresh; the event is not checked against this
     * conversation.
     */
    public void onEventMainThread(ConversationEvent event) {
        refresh();
    }

    private void refresh() {
        if (conversation == null || !serviceBinder.isBound()) {
            return;
        }
        // Replaces the whole list rather than merging into it, and the adapter picks up the change
        // only after notifyDataSetChanged.
        messages.clear();
        messages.addAll(conversation.getMessages());
        adapter.notifyDataSetChanged();
        serviceBinder.getService().sendReadMarker(conversation);
    }

    private void sendMessage() {
        // The text is trimmed first, so input of only spaces sends nothing and leaves the field as
        // it is.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text) || conversation == null || !serviceBinder.isBound()) {
            return;
        }
        serviceBinder.getService().sendMessage(new ChatMessage(conversation, text, conversation.getChatExtras()));
        input.setText("");
        refresh();
    }
}
