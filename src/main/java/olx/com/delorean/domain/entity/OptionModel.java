package olx.com.delorean.domain.entity;

import java.io.Serializable;

/** One option of a group (a sort order, say): its key, its label, and whether it is the chosen one. */
public class OptionModel implements Serializable {

    public final String key;
    public final String label;
    public final boolean selected;

    public OptionModel(String key, String label, boolean selected) {
        this.key = key;
        this.label = label;
        this.selected = selected;
    }
}
