/*
 * Receives the reply to a sent iq with the account it came through.
 */
package unnamed;

public interface IqResultCallback {
    void onResult(Account account, IqPacket packet);
}
