package com.syletia.panamera.domain.buyers.filter.entity.filter_field;

import java.util.List;

import olx.com.delorean.domain.entity.category.Value;

/** The way results are shown: the ways and the one chosen; its value is the chosen way. */
public class ViewTypesField extends FilterField {

    public ViewTypesField(String id, String title, List<Value> values, String selected) {
        super(id, title, null);
        for (Value value : values) {
            if (value.key.equals(selected)) {
                data = value;
            }
        }
    }

    @Override
    public void onSelected(ISelectableFilter filter) {
        filter.onSelected(this);
    }
}
