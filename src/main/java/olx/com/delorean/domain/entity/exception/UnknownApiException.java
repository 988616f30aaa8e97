package olx.com.delorean.domain.entity.exception;

/** The later backend answered with an error it did not explain. */
public class UnknownApiException extends RuntimeException {

    public UnknownApiException(Throwable cause) {
        super(cause);
    }
}
