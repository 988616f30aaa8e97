/*
 * Holds an account's contacts in a list guarded by the roster's own lock. Lookups add missing
 * contacts, so getContact never returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's contacts.
 */
public class Roster {

    private final Account account;
    private final List<Contact> contacts = new ArrayList<>();

    public Roster(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    public synchronized List<Contact> getContacts() {
        // Returns a copy, so callers can iterate while contacts are being added.
        return new ArrayList<>(contacts);
    }

    /**
     * The contact of this bare JID, added when missing.
     */
    public synchronized Contact getContact(Jid jid) {
        // Lookup is by bare JID in a linear scan, so every resource of a contact maps to one
        // entry.
        Jid bare = jid.getBareJid();
        for (Contact contact : contacts) {
            if (contact.getJid().equals(bare)) {
                return contact;
            }
        }
        Contact contact = new Contact(account, bare);
        contacts.add(contact);
        return contact;
    }

    /**
     * Forgets who is online; the contacts stay.
     */
    public synchronized void clear() {
        for (Contact contact : contacts) {
            contact.setOnline(false);
        }
    }
}
