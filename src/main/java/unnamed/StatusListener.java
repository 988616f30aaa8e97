/*
 * Callback handed the Account whose status has just changed.
 */
package unnamed;

public interface StatusListener {
    void onStatusChanged(Account account);
}
