/*
 * A single-option filter row whose selection is handed to its own handler.
 */
package com.syletia.panamera.domain.buyers.filter.entity.filter_field;

/** One option of several. */
public class SingleOptionFilterField extends FilterField {

    public SingleOptionFilterField(String id, String title, Object data) {
        super(id, title, data);
    }

    @Override
    public void onSelected(ISelectableFilter filter) {
        // Here this has the static type SingleOptionFilterField, so the matching overload runs.
        filter.onSelected(this);
    }
}
