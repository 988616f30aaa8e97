/*
 * Reports a message's outcome: success, or an int error with it.
 */
package unnamed;

public interface MessageCallback<T> {
    void onSuccess(T message);

    void onError(int errorResId, T message);
}
