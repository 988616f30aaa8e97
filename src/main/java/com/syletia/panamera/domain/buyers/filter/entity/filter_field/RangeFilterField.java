package com.syletia.panamera.domain.buyers.filter.entity.filter_field;

/** A range of numbers (from, to). */
public class RangeFilterField extends FilterField {

    public RangeFilterField(String id, String title, Object data) {
        super(id, title, data);
    }

    @Override
    public void select(ISelectableFilter filter) {
        filter.onSelected(this);
    }
}
