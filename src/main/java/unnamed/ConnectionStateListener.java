package unnamed;

/**
 * Gets each presence stanza the connection receives.
 */
public interface ConnectionStateListener {
    void onPresenceReceived(Account account, XmlElement presence);
}
