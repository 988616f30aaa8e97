package com.syletia.panamera.domain.buyers.filter.entity.filter_field;

import olx.com.delorean.domain.entity.OptionModel;
import olx.com.delorean.domain.entity.OptionsModel;
import olx.com.delorean.domain.entity.category.Value;

/** The results' order: the options (under the field's id and title, as the option selector shows them) and the one chosen; its value is the chosen option. */
public class SortingField extends FilterField {

    private final OptionsModel options;

    public SortingField(String id, String title, OptionsModel options) {
        super(id, title, null);
        this.options = new OptionsModel(id, title, options.getOptions(), options.getSelected());
        OptionModel selected = options.getSelected();
        data = selected == null ? null : new Value(selected.key, selected.name);
    }

    public OptionsModel getOptions() {
        return options;
    }

    public String getSortingSelected() {
        return data == null ? null : ((Value) data).key;
    }

    @Override
    public void onSelected(ISelectableFilter filter) {
        filter.onSelected(this);
    }
}
