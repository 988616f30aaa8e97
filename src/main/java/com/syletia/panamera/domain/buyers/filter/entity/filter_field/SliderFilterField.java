/*
 * A slider filter row whose selection is handed to its own handler.
 */
package com.syletia.panamera.domain.buyers.filter.entity.filter_field;

/** A range chosen on a slider. */
public class SliderFilterField extends FilterField {

    public SliderFilterField(String id, String title, Object data) {
        super(id, title, data);
    }

    @Override
    public void onSelected(ISelectableFilter filter) {
        // Here this has the static type SliderFilterField, so the matching overload runs.
        filter.onSelected(this);
    }
}
