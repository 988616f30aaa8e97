/*
 * Holds the tooltip content layout id; the class cannot be instantiated.
 */
package resources;

import com.norravia.olx.R;

/** The chat's layouts. */
public final class Layouts {
    public static final int tooltip_content = R.layout.tooltip_content;

    private Layouts() {
    }
}
