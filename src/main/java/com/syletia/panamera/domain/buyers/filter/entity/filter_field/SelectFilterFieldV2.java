package com.syletia.panamera.domain.buyers.filter.entity.filter_field;

/** The same pick as SelectFilterField, for the attributes that name their key rather than their group. */
public class SelectFilterFieldV2 extends SelectFilterField {

    public SelectFilterFieldV2(String id, String title, Object data, Root root) {
        super(id, title, data, root);
    }

    @Override
    public void onSelected(ISelectableFilter filter) {
        filter.onSelected(this);
    }
}
