/*
 * Callback that gets the account once its connection is established.
 */
package unnamed;

public interface ConnectedListener {
    void onConnected(Account account);
}
