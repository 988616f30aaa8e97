/*
 * Keeps one account's XMPP session on a Smack TCP connection: run() builds the configuration from
 * the account, connects, logs in and probes for message archive support, then tells the connected
 * listeners. Each failure maps to an account status, and every run ends by notifying the status
 * listeners. Incoming message and presence stanzas are parsed into XmlElements and handed to their
 * listener lists. Outgoing elements go through send, which drops them while no authenticated
 * connection exists. The attempt counter and the elapsedRealtime timestamps let the caller pace
 * pings and back off reconnects.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zenvovik.xmppchat.services.XmppConnectionService;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaIdFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.namespace.QName;

/**
 * The account's XMPP stream, over Smack's TCP connection. run() connects and logs in (the service
 * runs it on its own thread); stanzas are written as built and incoming ones are handed to the
 * listeners as XmlElements.
 */
public class XmppConnection implements Runnable {

    static {
        // Buyers and sellers write to each other without asking first.
        Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.accept_all);
        // Once DeliveryReceiptManager exists for a connection, Smack answers every incoming
        // message that requests a receipt.
        DeliveryReceiptManager.setDefaultAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
    }

    /**
     * Accepts every stanza; onStanza then keeps only messages and presences, and iq replies reach
     * their callbacks through the per-id listeners added in send.
     */
    private static final StanzaFilter ALL = new StanzaFilter() {
        @Override
        public boolean accept(Stanza stanza) {
            return true;
        }
    };

    private final Account account;
    private final XmppConnectionService service;
    /**
     * Each method reads this field once into a local, so a concurrent prepareReconnect setting it
     * to null cannot change the connection between the checks and the use.
     */
    private volatile XMPPTCPConnection connection;
    private final Features features = new Features();

    /**
     * Copy-on-write lists let listeners be added while Smack's threads iterate them.
     */
    private final List<MessageStateListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<StatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final List<ConnectionStateListener> presenceListeners = new CopyOnWriteArrayList<>();
    private final List<ConnectedListener> connectedListeners = new CopyOnWriteArrayList<>();
    private final List<PresenceListener> deliveryListeners = new CopyOnWriteArrayList<>();

    /**
     * Failed attempts since the last successful login; getTimeToNextAttempt derives the backoff
     * from it.
     */
    private int attemptCount = 0;
    /**
     * Timestamps are elapsedRealtime milliseconds; 0 means never set or reset.
     */
    private long lastConnectAttempt = 0;
    private long connectingSince = 0;
    private long lastReceived = 0;
    private long lastPingSent = 0;

    public XmppConnection(Account account, XmppConnectionService service) {
        this.account = account;
        this.service = service;
    }

    public void addListener(MessageStateListener listener) {
        messageListeners.add(listener);
    }

    public void addListener(StatusListener listener) {
        statusListeners.add(listener);
    }

    public void addListener(ConnectionStateListener listener) {
        presenceListeners.add(listener);
    }

    public void addListener(ConnectedListener listener) {
        connectedListeners.add(listener);
    }

    public void addListener(PresenceListener listener) {
        deliveryListeners.add(listener);
    }

    @Override
    public void run() {
        // Counted before the outcome is known and cleared only after a login succeeds, so
        // consecutive failures keep growing the backoff.
        attemptCount++;
        lastConnectAttempt = SystemClock.elapsedRealtime();
        account.setStatus(Account.AccountStatus.CONNECTING);
        try {
            // The host falls back to the JID's domain and the resource to "android"; hasOption(0)
            // chooses between TLS-if-possible and no TLS; login sends no presence, and connecting
            // gives up after 20 s.
            XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(account.getJid().getDomain())
                    .setHost(account.getHostname() != null ? account.getHostname() : account.getJid().getDomain())
                    .setPort(account.getPort())
                    .setUsernameAndPassword(account.getJid().getLocalPart(), account.getPassword())
                    .setResource(account.getResource() != null ? account.getResource() : "android")
                    .setSecurityMode(account.hasOption(0) ? ConnectionConfiguration.SecurityMode.ifpossible
                            : ConnectionConfiguration.SecurityMode.disabled)
                    .setSendPresence(false)
                    .setConnectTimeout(20000)
                    .build();
            XMPPTCPConnection newConnection = new XMPPTCPConnection(config);
            // Stanzas are written as raw elements, which stream management would not count.
            newConnection.setUseStreamManagement(false);
            // A sync listener runs on Smack's reading thread in arrival order, so listeners see
            // stanzas in stream order.
            newConnection.addSyncStanzaListener(new StanzaListener() {
                @Override
                public void processStanza(Stanza stanza) {
                    onStanza(stanza);
                }
            }, ALL);
            // Reports an unexpected drop as OFFLINE; this callback runs on a Smack thread, not the
            // one running run().
            newConnection.addConnectionListener(new ConnectionListener() {
                @Override
                public void connectionClosedOnError(Exception e) {
                    Logger.log("connection closed: " + e);
                    account.setStatus(Account.AccountStatus.OFFLINE);
                    notifyStatus();
                }
            });
            // Stored before connecting so cancelPing can disconnect a connection that is still
            // connecting or logging in.
            this.connection = newConnection;
            newConnection.connect();
            newConnection.login();
            // Creating the manager for this connection is what turns on the automatic receipts set
            // in the static block.
            DeliveryReceiptManager.getInstanceFor(newConnection);
            try {
                // Asks the account's own service discovery for the archive namespace; any error
                // counts as unsupported.
                features.archive = ServiceDiscoveryManager.getInstanceFor(newConnection).accountSupportsFeatures("urn:xmpp:mam:2");
            } catch (Exception e) {
                features.archive = false;
            }
            // Success clears the backoff, and lastReceived starts from login so the first ping
            // check does not see a stale time.
            attemptCount = 0;
            lastReceived = SystemClock.elapsedRealtime();
            account.setStatus(Account.AccountStatus.ONLINE);
            for (ConnectedListener listener : connectedListeners) {
                listener.onConnected(account);
            }
        } catch (SASLErrorException e) {
            Logger.log("login refused: " + e.getMessage());
            prepareReconnect();
            account.setStatus(Account.AccountStatus.UNAUTHORIZED);
        } catch (SmackException.EndpointConnectionException e) {
            Logger.log("server not reached: " + e.getMessage());
            account.setStatus(Account.AccountStatus.SERVER_NOT_FOUND);
        } catch (Exception e) {
            Logger.log("connection failed: " + e);
            account.setStatus(Account.AccountStatus.OFFLINE);
        }
        notifyStatus();
    }

    private void notifyStatus() {
        for (StatusListener listener : statusListeners) {
            listener.onStatusChanged(account);
        }
    }

    /**
     * Every stanza, iq included, refreshes lastReceived; messages and presences are serialised and
     * reparsed into XmlElements.
     */
    private void onStanza(Stanza stanza) {
        lastReceived = SystemClock.elapsedRealtime();
        if (stanza instanceof Message) {
            XmlElement message = XmlElement.parse(stanza.toXML());
            for (MessageStateListener listener : messageListeners) {
                listener.onMessageReceived(account, message);
            }
        } else if (stanza instanceof Presence) {
            XmlElement presence = XmlElement.parse(stanza.toXML());
            for (ConnectionStateListener listener : presenceListeners) {
                listener.onPresenceReceived(account, presence);
            }
        }
    }

    /**
     * Writes the stanza; dropped when not connected. A sent message counts as handed to the
     * server.
     */
    public void send(XmlElement stanza) {
        XMPPTCPConnection current = connection;
        if (current == null || !current.isAuthenticated()) {
            return;
        }
        try {
            // A write that fails is logged and notifies no listener.
            current.sendNonza(stanza);
            String id = stanza.getAttribute("id");
            // Only elements named message that carry an id reach the delivery listeners; iqs and
            // other elements do not.
            if ("message".equals(stanza.getName()) && id != null) {
                for (PresenceListener listener : deliveryListeners) {
                    listener.onMessageDelivered(account, id);
                }
            }
        } catch (SmackException.NotConnectedException | InterruptedException e) {
            Logger.log("stanza not sent: " + e);
        }
    }

    /**
     * Sends the iq; the callback gets the reply with the same id.
     */
    public void send(final IqPacket packet, final IqResultCallback callback) {
        // The reply listener is added only with a live authenticated connection and a callback; in
        // every other case the packet still goes to send, which drops it when not connected.
        final XMPPTCPConnection current = connection;
        if (current != null && current.isAuthenticated() && callback != null) {
            final StanzaListener listener = new StanzaListener() {
                @Override
                public void processStanza(Stanza stanza) {
                    // Removes itself, so only the first stanza with the id reaches the callback,
                    // on Smack's async thread.
                    current.removeAsyncStanzaListener(this);
                    callback.onResult(account, new IqPacket(XmlElement.parse(stanza.toXML())));
                }
            };
            // The packet must already carry its id, since the filter matches replies by it.
            current.addAsyncStanzaListener(listener, new StanzaIdFilter(packet.getId()));
            // After the reply timeout the listener is removed on the main thread; the callback is
            // then never called, and when the reply came first the removal finds nothing.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    current.removeAsyncStanzaListener(listener);
                }
            }, current.getReplyTimeout());
        }
        // Written only after the listener is in place, so a fast reply is not missed.
        send(packet);
    }

    /**
     * XMPP ping to the account's domain; lastPingSent is stamped even when send drops the packet.
     */
    public void sendPing() {
        IqPacket ping = new IqPacket(IqPacket.Type.GET);
        ping.setAttribute("to", account.getJid().getDomain());
        ping.addChild("ping", "urn:xmpp:ping");
        lastPingSent = SystemClock.elapsedRealtime();
        send(ping);
    }

    /**
     * Gives up the ping or connect attempt in progress, so the next check starts over.
     */
    public void cancelPing() {
        // Zero marks no ping outstanding; a connection that exists but is not authenticated is
        // still connecting or logging in, and disconnecting it abandons that attempt.
        lastPingSent = 0;
        XMPPTCPConnection current = connection;
        if (current != null && !current.isAuthenticated()) {
            current.disconnect();
        }
    }

    /**
     * Client state indication (XEP-0352) where the server supports it.
     */
    public void setIdle(boolean idle) {
        XMPPTCPConnection current = connection;
        // Sends the csi inactive or active element only when the server advertised the csi stream
        // feature.
        if (current != null && current.isAuthenticated() && current.hasFeature(new QName("urn:xmpp:csi:0", "csi"))) {
            XmlElement state = new XmlElement(idle ? "inactive" : "active");
            state.setAttribute("xmlns", "urn:xmpp:csi:0");
            send(state);
        }
    }

    /**
     * Stamps both times so getTimeToNextAttempt and the connecting timeout measure from now; run
     * stamps lastConnectAttempt again when it starts.
     */
    public void markConnecting() {
        connectingSince = SystemClock.elapsedRealtime();
        lastConnectAttempt = connectingSince;
        account.setStatus(Account.AccountStatus.CONNECTING);
    }

    /**
     * The field is cleared before disconnecting so concurrent send or setIdle calls already see no
     * connection.
     */
    public void prepareReconnect() {
        XMPPTCPConnection current = connection;
        connection = null;
        if (current != null) {
            current.disconnect();
        }
    }

    public void shutdown() {
        prepareReconnect();
        account.setStatus(Account.AccountStatus.OFFLINE);
    }

    /**
     * With lastConnectAttempt at 0, getTimeToNextAttempt returns a negative value, so the next
     * attempt may start at once.
     */
    public void resetAttemptCount() {
        attemptCount = 0;
        lastConnectAttempt = 0;
    }

    /**
     * Milliseconds until the next attempt may start: 5 s doubling with each failed attempt, at most
     * 5 minutes.
     */
    public long getTimeToNextAttempt() {
        // The shift is capped at 6, so 5000 << 6 = 320000 is clamped to 300000. After one failed
        // run attemptCount is 1, giving 10 s, and after four it gives 80 s. The result turns
        // negative once the interval has passed.
        long interval = Math.min(300000L, 5000L << Math.min(attemptCount, 6));
        return lastConnectAttempt + interval - SystemClock.elapsedRealtime();
    }

    public long getLastReceived() {
        return lastReceived;
    }

    public long getLastPingSent() {
        return lastPingSent;
    }

    public long getConnectingSince() {
        return connectingSince;
    }

    public long getLastConnectAttempt() {
        return lastConnectAttempt;
    }

    public Features getServerFeatures() {
        return features;
    }

    public XMPPTCPConnection getStream() {
        return connection;
    }

    /**
     * archive is volatile because run() writes it on its own thread while other threads read it.
     */
    public static class Features {

        private volatile boolean archive;

        /**
         * Reports false, matching run() turning stream management off.
         */
        public boolean supportsStreamManagement() {
            return false;
        }

        public boolean supportsMessageArchive() {
            return archive;
        }
    }
}
