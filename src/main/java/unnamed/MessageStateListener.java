package unnamed;

/**
 * Gets each message stanza the connection receives.
 */
public interface MessageStateListener {
    void onMessageReceived(Account account, XmlElement message);
}
