package unnamed;

/**
 * Interface to implement when an optional is loaded
 */
public interface OptionalLoadListener {
    /**
     * Called once an optional has loaded.
     */
    void onOptionalLoaded();
}
