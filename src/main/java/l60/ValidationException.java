package l60;

/** A text a Validator refuses, with the message to show. */
public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}
