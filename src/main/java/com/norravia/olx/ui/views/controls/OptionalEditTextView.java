/*
 * Binds one free-text field of a category to an edit box. The box starts with the field's stored
 * text, and gaining focus is reported to the host's listener. validate copies the trimmed text
 * back into the field's value before deciding whether a mandatory field is filled. Errors are
 * shown or hidden only when the host asks for the check.
 */
package com.norravia.olx.ui.views.controls;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Field;
import com.norravia.olx.api.smaug.model.Value;

import unnamed.DisplayUtils;
import unnamed.FieldView;
import unnamed.FocusListener;

/**
 * Free-text optional field of a category: label, text and error. Validation stores the text as
 * the field's value (key and value alike) and fails when a mandatory field is empty.
 */
public class OptionalEditTextView extends LinearLayout implements FieldView, View.OnFocusChangeListener {

    private final Field field;
    private final EditText editText;
    private final TextView errorView;
    private FocusListener focusReceivedListener;

    public OptionalEditTextView(Context context, Field field) {
        super(context);
        this.field = field;
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_optional_edit_text, this);
        ((TextView) findViewById(R.id.optional_label)).setText(field.getLabel());
        editText = (EditText) findViewById(R.id.optional_edit_text);
        errorView = (TextView) findViewById(R.id.optional_error);
        // A null stored text leaves the box empty instead of setting null text.
        if (field.getTextValue() != null) {
            editText.setText(field.getTextValue());
        }
        editText.setOnFocusChangeListener(this);
    }

    public void setOnFieldFocusReceivedListener(FocusListener focusReceivedListener) {
        this.focusReceivedListener = focusReceivedListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus is reported; losing it is ignored.
        if (hasFocus && focusReceivedListener != null) {
            focusReceivedListener.onFocusReceived(this);
        }
    }

    @Override
    public boolean validate(boolean check) {
        String text = getTextValue();
        // The field's value is written on every call, even when check is false or the result is
        // invalid. A Value is created when the field has none.
        if (field.getValue() == null) {
            field.setValue(new Value());
        }
        field.getValue().setKey(text);
        field.getValue().setValue(text);
        // The trimmed text decides: a mandatory field holding only spaces fails, and a
        // non-mandatory one is always valid.
        boolean valid = !field.isMandatory() || !text.isEmpty();
        if (check) {
            setError(valid ? null : DisplayUtils.getString(R.string.mandatory_field));
        }
        return valid;
    }

    @Override
    public Field getField() {
        return field;
    }

    @Override
    public void setError(String message) {
        errorView.setText(message);
        errorView.setVisibility(message == null ? GONE : VISIBLE);
    }

    @Override
    public String getTextValue() {
        return editText.getText().toString().trim();
    }
}
