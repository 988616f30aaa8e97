package olx.com.delorean.domain.entity;

import java.io.Serializable;
import java.util.List;

/** A group of options to pick one of, under its key and title. */
public class OptionsModel implements Serializable {

    private final String key;
    private final String groupTitle;
    private final List<OptionModel> options;

    public OptionsModel(String key, String groupTitle, List<OptionModel> options) {
        this.key = key;
        this.groupTitle = groupTitle;
        this.options = options;
    }

    public String getKey() {
        return key;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public List<OptionModel> getOptions() {
        return options;
    }
}
