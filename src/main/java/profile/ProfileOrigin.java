package profile;

/** Where a profile was opened from. */
public enum ProfileOrigin {
    CHAT_WINDOW
}
