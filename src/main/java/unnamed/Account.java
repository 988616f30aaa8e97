/*
 * Holds one chat account's id, bare JID, password, server settings, option bits, status, live
 * connection, roster and blocked JIDs, for the chat code to read and update. Options form a bit
 * mask indexed by option number, and bit 1 overrides the stored status: while it is set the
 * account reports DISABLED, is never awaiting a reconnect and never counts as connected. The
 * stored status survives disabling, so clearing bit 1 brings it back unchanged. Each account owns
 * one roster built on itself and one mutable set of blocked JIDs, handed out as is.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

/**
 * The user's chat account: bare JID, password (the limited token), server, options and the live
 * connection. Option 1 disables the account.
 */
public class Account {

    public enum AccountStatus {
        DISABLED, OFFLINE, CONNECTING, ONLINE, NO_INTERNET, UNAUTHORIZED, SERVER_NOT_FOUND;

        /**
         * Only these two count as errors; NO_INTERNET does not, though isReconnectPending still
         * treats it as worth retrying.
         */
        public boolean isError() {
            return this == UNAUTHORIZED || this == SERVER_NOT_FOUND;
        }

        public String getReadableString() {
            return name().toLowerCase();
        }
    }

    private final String id;
    private final Jid jid;
    private final String password;
    private String resource;
    private String hostname;
    /**
     * The usual XMPP client port, until setPort changes it.
     */
    private int port = 5222;
    private int options;
    private AccountStatus status = AccountStatus.OFFLINE;
    private XmppConnection connection;
    private final Roster roster = new Roster(this);
    private final Collection<Jid> blockedJids = new HashSet<>();

    public Account(Jid jid, String password) {
        // A fresh random id; the three-argument form keeps an id the caller already has.
        this(UUID.randomUUID().toString(), jid, password);
    }

    public Account(String id, Jid jid, String password) {
        this.id = id;
        this.jid = jid;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public Jid getJid() {
        return jid;
    }

    public String getPassword() {
        return password;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getOptions() {
        return options;
    }

    public void setOptions(int options) {
        this.options = options;
    }

    public boolean hasOption(int option) {
        // Option n is bit n of the mask: for example, options 3 gives hasOption(0) and
        // hasOption(1) true and hasOption(2) false.
        return (options & (1 << option)) != 0;
    }

    public void setOption(int option, boolean value) {
        if (value) {
            options |= 1 << option;
        } else {
            options &= ~(1 << option);
        }
    }

    public AccountStatus getStatus() {
        return hasOption(1) ? AccountStatus.DISABLED : status;
    }

    public void setStatus(AccountStatus status) {
        this.status = status;
    }

    public boolean isReconnectPending() {
        // Reads the stored status field rather than getStatus, which would report DISABLED; for
        // example, CONNECTING with bit 1 clear gives true, ONLINE gives false.
        return !hasOption(1) && (status == AccountStatus.CONNECTING || status == AccountStatus.NO_INTERNET || status.isError());
    }

    public boolean isConnected() {
        // Both the ONLINE status and a non-null connection are needed, so a status set before
        // setConnection still reads as not connected.
        return getStatus() == AccountStatus.ONLINE && connection != null;
    }

    public XmppConnection getConnection() {
        return connection;
    }

    public void setConnection(XmppConnection connection) {
        this.connection = connection;
    }

    public Roster getRoster() {
        return roster;
    }

    public Collection<Jid> getBlockedJids() {
        return blockedJids;
    }
}
