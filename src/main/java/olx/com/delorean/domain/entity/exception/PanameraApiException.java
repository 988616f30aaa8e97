package olx.com.delorean.domain.entity.exception;

/** The later backend refused a request; detail is its message for the user. */
public class PanameraApiException extends RuntimeException {

    private final String detail;

    public PanameraApiException() {
        this(null);
    }

    public PanameraApiException(String detail) {
        super(detail);
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
