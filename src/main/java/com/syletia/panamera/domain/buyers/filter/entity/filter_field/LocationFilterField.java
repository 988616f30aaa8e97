package com.syletia.panamera.domain.buyers.filter.entity.filter_field;

/** The place searched in; its value is the place's name. */
public class LocationFilterField extends FilterField {

    public LocationFilterField(String id, String title, Object data) {
        super(id, title, data);
    }

    @Override
    public void onSelected(ISelectableFilter filter) {
        filter.onSelected(this);
    }
}
