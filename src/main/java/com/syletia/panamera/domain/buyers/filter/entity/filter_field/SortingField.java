package com.syletia.panamera.domain.buyers.filter.entity.filter_field;

import olx.com.delorean.domain.entity.OptionModel;
import olx.com.delorean.domain.entity.OptionsModel;
import olx.com.delorean.domain.entity.category.Value;

/** The results' order: the options and the one chosen; its value is the chosen option. */
public class SortingField extends FilterField {

    public SortingField(String id, String title, OptionsModel options) {
        super(id, title, null);
        OptionModel selected = options.getSelected();
        data = selected == null ? null : new Value(selected.key, selected.name);
    }

    public String getSortingSelected() {
        return data == null ? null : ((Value) data).key;
    }

    @Override
    public void onSelected(ISelectableFilter filter) {
        filter.onSelected(this);
    }
}
