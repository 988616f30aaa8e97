/*
 * A button-group filter row whose selection is handed to its own handler.
 */
package com.syletia.panamera.domain.buyers.filter.entity.filter_field;

/** Buttons, one chosen. */
public class ButtonGroupFilterField extends FilterField {

    public ButtonGroupFilterField(String id, String title, Object data) {
        super(id, title, data);
    }

    @Override
    public void onSelected(ISelectableFilter filter) {
        // Here this has the static type ButtonGroupFilterField, so the matching overload runs.
        filter.onSelected(this);
    }
}
