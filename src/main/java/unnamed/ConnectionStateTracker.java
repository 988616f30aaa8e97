/*
 * Updates each roster contact's online flag from received presence stanzas and asks the service to
 * refresh the roster after each change.
 */
package unnamed;

import com.zenvovik.xmppchat.services.XmppConnectionService;

/**
 * Keeps the contacts' online state from the presences received.
 */
public class ConnectionStateTracker implements ConnectionStateListener {

    private final XmppConnectionService service;

    public ConnectionStateTracker(XmppConnectionService service) {
        this.service = service;
    }

    @Override
    public void onPresenceReceived(Account account, XmlElement presence) {
        if (presence == null) {
            return;
        }
        try {
            Jid from = Jid.parse(presence.getAttribute("from"));
            // Presences from the user's own bare JID, any resource included, are ignored.
            if (from.getBareJid().equals(account.getJid().getBareJid())) {
                return;
            }
            String type = presence.getAttribute("type");
            // Only available presences (no type) and unavailable ones change the state. Types such
            // as subscribe pass through untouched.
            if (type == null || "unavailable".equals(type)) {
                account.getRoster().getContact(from).setOnline(type == null);
                service.notifyRosterUpdated();
            }
        } catch (InvalidJidException e) {
            Logger.log("presence with invalid from");
        }
    }
}
