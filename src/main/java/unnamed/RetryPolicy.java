package unnamed;

/**
 * Reconnect policy of the chat service.
 */
public class RetryPolicy {

    private final boolean backoff;

    public RetryPolicy(boolean backoff) {
        this.backoff = backoff;
    }
}
