/*
 * Builds the IQ set packets that block or unblock one contact under the urn:xmpp:blocking
 * namespace; sending them is left to the caller.
 */
package unnamed;

import com.zenvovik.xmppchat.services.XmppConnectionService;

/**
 * Block and unblock requests (XEP-0191).
 */
public class BlockManager {

    private final XmppConnectionService service;

    public BlockManager(XmppConnectionService service) {
        this.service = service;
    }

    public IqPacket buildBlockRequest(Jid jid) {
        return buildRequest("block", jid);
    }

    public IqPacket buildUnblockRequest(Jid jid) {
        return buildRequest("unblock", jid);
    }

    private IqPacket buildRequest(String action, Jid jid) {
        IqPacket packet = new IqPacket(IqPacket.Type.SET);
        // Only the bare JID goes into the item, so the request covers every resource of that
        // contact.
        packet.addChild(action, "urn:xmpp:blocking").addChild("item").setAttribute("jid", jid.getBareJid().toString());
        return packet;
    }
}
