package unnamed;

/**
 * Common interface to notify which edge the user clicked
 */
public interface EdgeClickListener {

    void onClick(Edge e);

    /**
     * The four sides a click can be reported on.
     */
    public enum Edge {TOP, BOTTOM, LEFT, RIGHT}

}
