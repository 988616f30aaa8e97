/*
 * Holds the tooltip message string id; the private constructor blocks instances.
 */
package resources;

import com.norravia.olx.R;

/** The chat's strings. */
public final class Strings {
    public static final int tooltip_message = R.string.tooltip_message;

    private Strings() {
    }
}
