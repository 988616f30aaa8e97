package olx.com.delorean.domain.entity;

import java.util.List;

/** A group's options and the one chosen (none when nothing matched). */
public class OptionsModel {

    private final List<OptionModel> options;
    private final OptionModel selected;

    public OptionsModel(List<OptionModel> options, OptionModel selected) {
        this.options = options;
        this.selected = selected;
    }

    public List<OptionModel> getOptions() {
        return options;
    }

    public OptionModel getSelected() {
        return selected;
    }
}
