package olx.com.delorean.domain.entity;

import java.io.Serializable;

/** One option of a group (a sort order): its key and its name as shown. */
public class OptionModel implements Serializable {

    public final String key;
    public final String name;

    public OptionModel(String key, String name) {
        this.key = key;
        this.name = name;
    }
}
