package com.syletia.panamera.domain.buyers.filter.entity.filter_field;

import com.syletia.panamera.domain.buyers.filter.entity.Range;

/** A range of numbers (from, to). */
public class RangeFilterField extends FilterField {

    public RangeFilterField(String id, String title, Object data) {
        super(id, title, data);
    }

    /** The lower bound as typed (none while no range is set). */
    public String getMinValue() {
        return data == null ? null : ((Range) data).getMin();
    }

    public String getMaxValue() {
        return data == null ? null : ((Range) data).getMax();
    }

    @Override
    public void onSelected(ISelectableFilter filter) {
        filter.onSelected(this);
    }
}
