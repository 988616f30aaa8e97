package olx.com.delorean.domain.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A group's options and the one chosen (none when nothing matched); the single-option selector shows it
 * under the group's title and hands the choice back under the group's key.
 */
public class OptionsModel implements Serializable {

    private final String key;
    private final String groupTitle;
    private final List<OptionModel> options;
    private final OptionModel selected;

    public OptionsModel(List<OptionModel> options, OptionModel selected) {
        this(null, null, options, selected);
    }

    public OptionsModel(String key, String groupTitle, List<OptionModel> options, OptionModel selected) {
        this.key = key;
        this.groupTitle = groupTitle;
        this.options = options;
        this.selected = selected;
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

    public OptionModel getSelected() {
        return selected;
    }
}
