package hr.taltevio.data.push;

/**
 * The push service to hand a message to is not set or can't be started.
 */
public class ReceiverServiceException extends Exception {

    public ReceiverServiceException(String message) {
        super(message);
    }
}
