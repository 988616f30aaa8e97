package olx.com.delorean.network.responses;

/** A failed call to the backend, with what kind of failure it was. */
public class BaseErrorResponse extends RuntimeException {

    public enum ErrorType {
        CONNECTION_ERROR, SERVER_ERROR
    }

    private final ErrorType errorType;

    public BaseErrorResponse(String message, ErrorType errorType) {
        super(message);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
