/*
 * Turns each received message stanza into conversation updates through the connection service. A
 * server archive result is first unwrapped to its forwarded message, and it counts only when its
 * query id matches a pending history query. Error stanzas, delivery receipts and read markers mark
 * messages by id, and a stanza without body text only updates the chat state. A stanza with a body
 * becomes a stored message unless its id is already known; it then either advances the history
 * query or goes to the notification manager.
 */
package unnamed;

import com.zenvovik.xmppchat.services.XmppConnectionService;

/**
 * Reads the message stanzas received: new texts and pictures (also from the server archive),
 * delivery receipts, read markers, chat states and errors.
 */
public class MessageStateTracker extends XmppStanzaHandler implements MessageStateListener {

    public MessageStateTracker(XmppConnectionService service) {
        super(service);
    }

    @Override
    public void onMessageReceived(Account account, XmlElement message) {
        if (message == null) {
            return;
        }
        HistoryFetcher.Query query = null;
        // The outer stanza's stamp from getDelayStampOrNow is used first; an archive result
        // replaces it with the forwarded wrapper's.
        long timestamp = getDelayStampOrNow(message);
        XmlElement result = message.findChild("result", "urn:xmpp:mam:2");
        if (result != null) {
            XmlElement forwarded = result.findChild("forwarded", "urn:xmpp:forward:0");
            query = connectionService.getHistoryFetcher().findQuery(result.getAttribute("queryid"));
            // An archive result without a forwarded message, or whose query id matches no pending
            // query, is dropped entirely.
            if (forwarded == null || forwarded.getChild("message") == null || query == null) {
                return;
            }
            timestamp = getDelayStampOrNow(forwarded);
            message = forwarded.getChild("message");
        }
        Jid from;
        Jid to;
        try {
            from = Jid.parse(message.getAttribute("from"));
            // A missing to address is taken as this account's own JID.
            to = message.getAttribute("to") == null ? account.getJid() : Jid.parse(message.getAttribute("to"));
        } catch (InvalidJidException e) {
            Logger.log("message with invalid address");
            return;
        }
        // A stanza from our own bare JID is outgoing, so the counterpart is the recipient;
        // otherwise it is the sender.
        boolean outgoing = from.getBareJid().equals(account.getJid().getBareJid());
        Jid counterpart = outgoing ? to.getBareJid() : from.getBareJid();
        String id = message.getAttribute("id");

        // An error stanza marks the message with this stanza's own id as status 3 and stops;
        // receipts and markers are not read from it.
        if ("error".equals(message.getAttribute("type"))) {
            connectionService.markMessage(account, counterpart, id, 3);
            return;
        }
        XmlElement received = message.findChild("received", "urn:xmpp:receipts");
        // Receipts and markers count only when they come from the counterpart, and they carry the
        // id of the acknowledged message rather than this stanza's id.
        if (received != null && !outgoing) {
            connectionService.markMessage(account, counterpart, received.getAttribute("id"), 7);
        }
        XmlElement displayed = message.findChild("displayed", "urn:xmpp:chat-markers:0");
        if (displayed != null && !outgoing) {
            connectionService.markMessage(account, counterpart, displayed.getAttribute("id"), 8);
            // After the marked id, markPreviousMessages is also called with the same status 8.
            connectionService.markPreviousMessages(account, counterpart, 8);
        }
        ChatState state = ChatState.parse(message);
        XmlElement body = message.getChild("body");
        // A stanza without body text ends here; an incoming chat state is applied only when the
        // conversation already exists.
        if (body == null || body.getContent() == null) {
            ChatConversation conversation = connectionService.findConversation(account, counterpart);
            if (conversation != null && state != null && !outgoing) {
                conversation.setState(state);
                connectionService.notifyMessagesUpdated();
            }
            return;
        }

        XmlElement extrasElement = message.findChild("extras", ChatExtras.NAMESPACE);
        ChatExtras extras = extrasElement == null ? null : new ChatExtras(extrasElement.getContent());
        ChatConversation conversation = connectionService.findOrCreateConversation(counterpart, extras);
        // Duplicate guard: an id already held as a received or sent message is skipped, so the
        // same stanza delivered twice is stored once; a stanza without an id is never
        // deduplicated.
        if (id != null && (conversation.findMessageByUuid(id) != null || conversation.findSentMessageByUuid(id) != null)) {
            return;
        }
        // Extras from the stanza win; without them the conversation's extras are used.
        ChatMessage chatMessage = new ChatMessage(conversation, body.getContent(), extras != null ? extras : conversation.getChatExtras());
        chatMessage.setSender(from);
        chatMessage.setRemoteId(id);
        chatMessage.setTimeSent(timestamp);
        if (message.findChild("x", "jabber:x:oob") != null) {
            chatMessage.setType(1);
        }
        if (outgoing) {
            chatMessage.setStatus(2);
        } else {
            chatMessage.setStatus(0);
            // Messages fetched by a history query are marked read, and live ones unread.
            chatMessage.setRead(query != null);
            chatMessage.setMarkable(message.findChild("markable", "urn:xmpp:chat-markers:0") != null);
            // An incoming message without a chat state element sets the conversation to ACTIVE.
            conversation.setState(state != null ? state : ChatState.ACTIVE);
            applyMessageBody(account, from);
        }
        conversation.addMessage(chatMessage);
        connectionService.database.insertMessage(chatMessage);
        // A history query is told of each fetched message instead of a notification being raised;
        // live incoming messages are pushed, and our own never are.
        if (query != null) {
            query.onMessageFetched();
        } else if (!outgoing) {
            connectionService.getNotificationManager().push(chatMessage);
        }
        connectionService.notifyMessagesUpdated();
    }
}
