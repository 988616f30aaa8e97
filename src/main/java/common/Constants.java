package common;

/** Keys the later screens share. */
public final class Constants {

    /** Whether a login opened on the way to a chat returns to it. */
    public static final String EXTRA_RETURN_TO_CHAT = "return_to_chat";

    private Constants() {
    }
}
