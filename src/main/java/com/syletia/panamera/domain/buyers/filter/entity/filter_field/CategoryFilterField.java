package com.syletia.panamera.domain.buyers.filter.entity.filter_field;

/** The search's category; its value is the category's name. */
public class CategoryFilterField extends FilterField {

    public CategoryFilterField(String id, String title, Object data) {
        super(id, title, data);
    }

    @Override
    public void onSelected(ISelectableFilter filter) {
        filter.onSelected(this);
    }
}
