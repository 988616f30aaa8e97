/*
 * Assembles outgoing chat stanzas, each addressed through newMessage to the counterpart's bare
 * JID. Message stanzas carry the message uuid as id, so later receipts and markers naming that id
 * can be matched back. Conversation stanzas carry only the current chat state, and read markers
 * name the id being acknowledged.
 */
package unnamed;

import com.zenvovik.xmppchat.services.XmppConnectionService;

/**
 * Builds the message stanzas of the chat: texts (with receipt request, read-marker request and
 * extras), uploaded pictures as out-of-band URLs, chat states and read markers.
 */
public class StanzaBuilder {

    private final XmppConnectionService service;

    public StanzaBuilder(XmppConnectionService service) {
        this.service = service;
    }

    private OutgoingStanza newMessage(Jid to) {
        OutgoingStanza packet = new OutgoingStanza();
        packet.setAttribute("type", "chat");
        packet.setAttribute("to", to.getBareJid().toString());
        return packet;
    }

    public OutgoingStanza buildMessageStanza(ChatMessage message) {
        ChatConversation conversation = message.getConversation();
        OutgoingStanza packet = newMessage(conversation.getContactJid());
        packet.setAttribute("id", message.getUuid());
        packet.addChild("body").setContent(message.getBody());
        // For types 1 and 2 the body is also sent as the out-of-band URL.
        if (message.getType() == 1 || message.getType() == 2) {
            packet.addChild("x", "jabber:x:oob").addChild("url").setContent(message.getBody());
        }
        // Message extras win over the conversation's; with neither, no extras element is added.
        ChatExtras extras = message.getExtras() != null ? message.getExtras() : conversation.getChatExtras();
        if (extras != null) {
            packet.addChild("extras", ChatExtras.NAMESPACE).setContent(extras.toJson());
        }
        // Every message asks for a delivery receipt and a read marker.
        packet.addChild("request", "urn:xmpp:receipts");
        packet.addChild("markable", "urn:xmpp:chat-markers:0");
        return packet;
    }

    public OutgoingStanza buildConversationStanza(ChatConversation conversation) {
        OutgoingStanza packet = newMessage(conversation.getContactJid());
        // Chat state stanzas get no id attribute.
        packet.addChild(ChatState.toElement(conversation.getChatState()));
        return packet;
    }

    public void attachRemoteId(OutgoingStanza packet, String remoteId) {
        // Replaces the uuid id with the remote id when one is given; null leaves it unchanged.
        if (remoteId != null) {
            packet.setAttribute("id", remoteId);
        }
    }

    public OutgoingStanza buildReadMarker(Account account, Jid to, String id) {
        OutgoingStanza packet = newMessage(to);
        packet.addChild("displayed", "urn:xmpp:chat-markers:0").setAttribute("id", id);
        return packet;
    }

    public static String formatTimestamp(long time) {
        return TimestampFormatter.format(time);
    }
}
