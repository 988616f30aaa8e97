/*
 * Creates presence packets: a subscribe request or a directed presence to a contact's bare JID,
 * and our own availability.
 */
package unnamed;

import com.zenvovik.xmppchat.services.XmppConnectionService;

/**
 * Builds presence stanzas: our availability, and subscription and directed presence to a contact.
 */
public class PresenceBuilder {

    private final XmppConnectionService service;

    public PresenceBuilder(XmppConnectionService service) {
        this.service = service;
    }

    public PresencePacket buildContactSubscription(Contact contact) {
        PresencePacket packet = new PresencePacket();
        packet.setAttribute("type", "subscribe");
        // Addressed to the bare JID, so any resource of the contact maps to the same request.
        packet.setAttribute("to", contact.getJid().getBareJid().toString());
        return packet;
    }

    public PresencePacket buildContactPresence(Contact contact) {
        PresencePacket packet = new PresencePacket();
        // Without a type attribute this is a plain available presence sent straight to the
        // contact.
        packet.setAttribute("to", contact.getJid().getBareJid().toString());
        return packet;
    }

    public PresencePacket buildPresence(Account account, PresenceStatus.Type type) {
        PresencePacket packet = new PresencePacket();
        // ONLINE has no show value, so its packet has no show child; AWAY gives a show child with
        // the text away.
        if (type.getShow() != null) {
            packet.addChild("show").setContent(type.getShow());
        }
        return packet;
    }

    public PresencePacket buildPresence(Account account) {
        // The default availability is ONLINE.
        return buildPresence(account, PresenceStatus.Type.ONLINE);
    }
}
