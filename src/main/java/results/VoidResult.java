package results;

/** The result of a callback that gives none. */
public enum VoidResult {
    INSTANCE
}
