/*
 * One roster entry: a JID tied to its account, plus a display name, a subscription state, a bit
 * set of presence flags and an in-memory online flag. DatabaseHelper stores everything except
 * online.
 */
package unnamed;

/**
 * A roster entry of the chat account.
 */
public class Contact {

    /**
     * Roster subscription; the value is the order of RFC 6121: none, to, from, both.
     */
    public enum Subscription {
        NONE, TO, FROM, BOTH;

        /**
         * This number is what the database stores and reads back through values()[n], so
         * reordering the constants changes the meaning of saved rows.
         */
        public int getValue() {
            return ordinal();
        }
    }

    private final Account account;
    private final Jid jid;
    private String displayName;
    private Subscription subscription = Subscription.NONE;
    private int presenceFlags;
    private boolean online;

    public Contact(Account account, Jid jid) {
        this.account = account;
        this.jid = jid;
    }

    public Account getAccount() {
        return account;
    }

    public Jid getJid() {
        return jid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public boolean hasPresenceFlag(int flag) {
        // flag is a bit index, not a mask. For example, setPresenceFlag(2) sets the value 4, and
        // hasPresenceFlag(2) is then true. Java shifts use only the low five bits, so flag 32 acts
        // like flag 0.
        return (presenceFlags & (1 << flag)) != 0;
    }

    public void setPresenceFlag(int flag) {
        presenceFlags |= 1 << flag;
    }

    public int getPresenceFlags() {
        return presenceFlags;
    }

    public void setPresenceFlags(int presenceFlags) {
        // Replaces all bits at once. This is how stored flags are restored.
        this.presenceFlags = presenceFlags;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
