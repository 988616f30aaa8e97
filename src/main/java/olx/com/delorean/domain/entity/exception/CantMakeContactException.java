package olx.com.delorean.domain.entity.exception;

/** The seller can't be reached through the app (no phone to call). */
public class CantMakeContactException extends RuntimeException {
}
