package unnamed;

/**
 * Thrown when a text is not a valid JID.
 */
public class InvalidJidException extends Exception {

    public InvalidJidException(String message) {
        super(message);
    }
}
