/*
 * Lets the user pick a category field's value from a dialog and then, optionally, a value of a
 * dependent subfield. A tap resets to the main field and opens its list. The host gets the result
 * under dialogId and passes the index to setSelectedValue, where subfieldPending decides whether
 * it belongs to the main field or to the subfield. Choosing a main value clears the subfield's
 * value and is reported to the listener; the host may then attach a subfield with a pending
 * choice. The shown text joins both values.
 */
package com.norravia.olx.ui.views.controls;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Field;
import com.norravia.olx.api.smaug.model.Value;

import java.util.List;

import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.FieldView;

/**
 * Optional field of a category chosen from a list of values. A tap opens a choice dialog under
 * this view's dialog id; the host hands the pick back through setSelectedValue. A field can carry
 * a related subfield (brand, then model): while a subfield choice is pending the next pick goes
 * to the subfield.
 */
public class OptionalFieldView extends LinearLayout implements FieldView, View.OnClickListener {

    public interface OnValueChangedListener {
        void onValueChanged(OptionalFieldView field, Value value);
    }

    private Field field;
    private Field subfield;
    /**
     * True from attaching a subfield for a choice until the next setSelectedValue; it routes that
     * pick to the subfield.
     */
    private boolean subfieldPending;
    private final int dialogId;
    private final TextView labelView;
    private final TextView valueView;
    private final TextView errorView;
    private OnValueChangedListener onValueChangedListener;

    public OptionalFieldView(Context context, Field field, int dialogId) {
        super(context);
        this.field = field;
        this.dialogId = dialogId;
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_optional_field, this);
        labelView = (TextView) findViewById(R.id.optional_label);
        valueView = (TextView) findViewById(R.id.optional_value);
        errorView = (TextView) findViewById(R.id.optional_error);
        valueView.setOnClickListener(this);
        showValue();
    }

    public int getDialogId() {
        return dialogId;
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    @Override
    public void onClick(View v) {
        // A tap always restarts with the main field, dropping any subfield choice still pending.
        subfieldPending = false;
        showChoices(field);
    }

    private void showChoices(Field choices) {
        List<Value> values = choices.getValues();
        // The dialog items are the values' display texts in the same order, so the returned index
        // maps straight into getValues(). A field without values gives an empty list. The host
        // context must be a FragmentActivity for the cast below.
        String[] items = new String[values != null ? values.size() : 0];
        for (int i = 0; i < items.length; i++) {
            items[i] = values.get(i).getValue();
        }
        DialogHelper.showChoiceDialog((FragmentActivity) getContext(), choices.getLabel(), android.R.string.ok, android.R.string.cancel, items, dialogId);
    }

    /**
     * which indexes the values of the field, or of the subfield while its choice is pending; -1
     * clears that choice.
     */
    public void setSelectedValue(int which, OnValueChangedListener listener) {
        Field target = subfieldPending ? subfield : field;
        subfieldPending = false;
        // which must be -1 or an index into the target's values. Example: which 2 on the main
        // field stores its third value, clears the subfield value and notifies the listener. While
        // a subfield choice is pending, which 0 stores the subfield's first value and notifies no
        // one.
        Value value = which >= 0 ? target.getValues().get(which) : null;
        target.setValue(value);
        // A new main value makes the old subfield value stale, so it is cleared.
        if (target == field && subfield != null) {
            subfield.setValue(null);
        }
        showValue();
        // The listener passed in is called, not the stored one, and only for a non-null pick on
        // the main field.
        if (value != null && target == field && listener != null) {
            listener.onValueChanged(this, value);
        }
    }

    public void setSubfield(Field subfield) {
        this.subfield = subfield;
        showValue();
    }

    /**
     * Attaches a freshly loaded subfield and asks for its value.
     */
    public void setSubfield(Field subfield, OnValueChangedListener listener, boolean silent) {
        this.subfield = subfield;
        this.onValueChangedListener = listener;
        // Even when silent and no dialog is shown, the next setSelectedValue goes to the subfield.
        subfieldPending = true;
        if (!silent) {
            showChoices(subfield);
        }
    }

    public Field getSubfield() {
        return subfield;
    }

    public void setField(Field field, OnValueChangedListener listener) {
        this.field = field;
        this.onValueChangedListener = listener;
        showValue();
    }

    private void showValue() {
        labelView.setText(field.getLabel());
        valueView.setText(getTextValue());
    }

    @Override
    public boolean validate(boolean check) {
        // Only the main field's mandatory flag and value count; the subfield is not checked.
        boolean valid = !field.isMandatory() || field.getValue() != null;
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
        StringBuilder text = new StringBuilder();
        if (field.getValue() != null && field.getValue().getValue() != null) {
            text.append(field.getValue().getValue());
        }
        if (subfield != null && subfield.getValue() != null && subfield.getValue().getValue() != null) {
            // Example: main value Audi and subfield value A4 give "Audi, A4".
            text.append(", ").append(subfield.getValue().getValue());
        }
        return text.toString();
    }
}
