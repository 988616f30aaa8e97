/*
 * When the account connects, registers two listeners on the Smack roster of its stream: one for
 * the initial load and one for added or updated entries. Both call apply, which copies each
 * entry's subscription onto the account's contacts. apply then stores the roster and tells the
 * service.
 */
package unnamed;

import com.zenvovik.xmppchat.services.XmppConnectionService;

import org.jivesoftware.smack.roster.AbstractRosterListener;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterLoadedListener;
import org.jivesoftware.smack.roster.packet.RosterPacket;

import java.util.Collection;

/**
 * Mirrors the server roster into the account's contacts once connected and on every roster push,
 * and stores it.
 */
public class RosterTracker implements ConnectedListener {

    private final XmppConnectionService service;

    public RosterTracker(XmppConnectionService service) {
        this.service = service;
    }

    @Override
    public void onConnected(final Account account) {
        // Bound to the current stream; each call of onConnected registers new listeners on that
        // stream's roster.
        final org.jivesoftware.smack.roster.Roster roster = org.jivesoftware.smack.roster.Roster.getInstanceFor(account.getConnection().getStream());
        roster.addRosterLoadedListener(new RosterLoadedListener() {
            @Override
            public void onRosterLoaded(org.jivesoftware.smack.roster.Roster loaded) {
                apply(account, loaded.getEntries());
            }

            @Override
            public void onRosterLoadingFailed(Exception exception) {
                // A failed load is only logged, and contacts keep their previous state.
                Logger.log("roster not loaded: " + exception);
            }
        });
        roster.addRosterListener(new AbstractRosterListener() {
            @Override
            public void entriesAdded(Collection<org.jxmpp.jid.Jid> addresses) {
                // Only the changed addresses are passed in, but the whole roster is applied again.
                apply(account, roster.getEntries());
            }

            @Override
            public void entriesUpdated(Collection<org.jxmpp.jid.Jid> addresses) {
                apply(account, roster.getEntries());
            }
        });
    }

    private void apply(Account account, Collection<RosterEntry> entries) {
        for (RosterEntry entry : entries) {
            try {
                // The Smack JID is converted by its text; getContact adds contacts not yet known,
                // so apply only adds or updates contacts and removes none.
                Contact contact = account.getRoster().getContact(Jid.parse(entry.getJid().toString()));
                RosterPacket.ItemType type = entry.getType();
                // Smack's to, from and both map to the matching values; any other type becomes
                // NONE.
                contact.setSubscription(type == RosterPacket.ItemType.to ? Contact.Subscription.TO
                        : type == RosterPacket.ItemType.from ? Contact.Subscription.FROM
                        : type == RosterPacket.ItemType.both ? Contact.Subscription.BOTH : Contact.Subscription.NONE);
                service.contactListener.onContactUpdated(contact, true);
            } catch (InvalidJidException ignored) {
            }
        }
        // Stored and announced once per batch, even when no entry parsed.
        service.database.updateAccount(account.getRoster());
        service.notifyRosterUpdated();
    }
}
