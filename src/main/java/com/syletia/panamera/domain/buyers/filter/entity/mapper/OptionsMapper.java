/*
 * Builds an options model from a value group: one option per value, in the group's order, while
 * the same pass notes which option matches the selected key and which matches the default key.
 */
package com.syletia.panamera.domain.buyers.filter.entity.mapper;

import java.util.ArrayList;
import java.util.List;

import olx.com.delorean.domain.entity.OptionModel;
import olx.com.delorean.domain.entity.OptionsModel;
import olx.com.delorean.domain.entity.category.Value;
import olx.com.delorean.domain.entity.category.ValueGroup;

/** A group's values as options, the one of the selected key chosen (else the one of the default key, else the first). */
public class OptionsMapper {

    private final String selectedKey;
    private final String defaultKey;

    public OptionsMapper(String selectedKey, String defaultKey) {
        this.selectedKey = selectedKey;
        this.defaultKey = defaultKey;
    }

    public OptionsModel map(ValueGroup group) {
        List<OptionModel> options = new ArrayList<>();
        OptionModel selected = null;
        OptionModel fallback = null;
        for (Value value : group.getValues()) {
            OptionModel option = new OptionModel(value.key, value.name);
            options.add(option);
            if (value.key.equals(selectedKey)) {
                selected = option;
            }
            // A separate if, not an else, because one value can match both keys; with repeated
            // keys the last match wins.
            if (value.key.equals(defaultKey)) {
                fallback = option;
            }
        }
        if (selected == null) {
            // Keys a, b, c with selected x and default b pick b; with the default also unmatched
            // they pick a; an empty group leaves none selected.
            selected = fallback != null ? fallback : options.isEmpty() ? null : options.get(0);
        }
        return new OptionsModel(options, selected);
    }
}
