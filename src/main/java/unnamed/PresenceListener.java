package unnamed;

/**
 * Told when the server acknowledges a sent message.
 */
public interface PresenceListener {
    void onMessageDelivered(Account account, String id);
}
