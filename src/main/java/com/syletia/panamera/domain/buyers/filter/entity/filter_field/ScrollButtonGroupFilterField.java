package com.syletia.panamera.domain.buyers.filter.entity.filter_field;

/** Buttons in a row that scrolls, one chosen. */
public class ScrollButtonGroupFilterField extends FilterField {

    public ScrollButtonGroupFilterField(String id, String title, Object data) {
        super(id, title, data);
    }

    @Override
    public void onSelected(ISelectableFilter filter) {
        filter.onSelected(this);
    }
}
