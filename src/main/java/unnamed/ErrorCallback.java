/*
 * Failure callback that passes a retry executor and a close action.
 */
package unnamed;

public interface ErrorCallback {
    void onFailure(Exception exception, DelayedExecutor retry, Runnable onClose);
}
