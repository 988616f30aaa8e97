package unnamed;

/**
 * Classes implementing this interface should reset their inner state to the default value.
 */
public interface Resettable {
    /**
     * Restores the default inner state described above.
     */
    void reset();
}
