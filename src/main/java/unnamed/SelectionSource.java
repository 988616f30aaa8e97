package unnamed;

/**
 * Gives access to the current Selection and a way to clear it.
 */
public interface SelectionSource {
    Selection getSelection();

    void clearSelection();
}
