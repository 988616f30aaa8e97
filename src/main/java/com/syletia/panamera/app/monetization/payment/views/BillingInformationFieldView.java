/*
 * Binds one BillingFormField to an inflated label, an input and an error text. setBillingFormField
 * must come before anything that reads the field, because getIdentifier and the text watcher both
 * use its id. The watcher forwards every text change, whether typed or set in code, to the
 * subscriber together with the field's id.
 */
package com.syletia.panamera.app.monetization.payment.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norravia.olx.R;
import com.syletia.panamera.domain.monetization.billing.entity.BillingFormField;

/**
 * One field of the billing form: its label (marked when mandatory), its value and its error. A field with
 * options is chosen from their labels; a subscriber hears each change of the value.
 */
public class BillingInformationFieldView extends LinearLayout {

    public interface FieldSubscriber {
        void onFieldChanged(String field, String value);
    }

    private final TextView label;
    private final EditText value;
    private final TextView error;
    private BillingFormField field;
    private FieldSubscriber subscriber;

    public BillingInformationFieldView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_billing_information_field, this);
        label = findViewById(R.id.billing_field_label);
        value = findViewById(R.id.billing_field_value);
        error = findViewById(R.id.billing_field_error);
        // Calls to setText and picks from the options dialog also pass through this watcher.
        value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (subscriber != null) {
                    // Needs the field to be set already, since the id comes from it.
                    subscriber.onFieldChanged(field.getId(), s.toString());
                }
            }
        });
    }

    public void setBillingFormField(BillingFormField field) {
        this.field = field;
        setMandatory(field);
        if (field.getOptions() != null) {
            // The subscriber hears the chosen label, not its key: picking the second option sends
            // that option's label text.
            String[] labels = field.getOptions().values().toArray(new String[0]);
            // The input is not focusable, so a tap opens the dialog instead of the keyboard.
            value.setFocusable(false);
            value.setOnClickListener(view -> new AlertDialog.Builder(getContext()).setTitle(field.getLabel())
                    .setItems(labels, (dialog, which) -> value.setText(labels[which])).show());
        }
    }

    public void setMandatory(BillingFormField field) {
        label.setText(field.isMandatory() ? field.getLabel() + " *" : field.getLabel());
    }

    public void setFieldSubscriber(FieldSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    public String getIdentifier() {
        return field.getId();
    }

    public String getText() {
        // The returned text is trimmed, unlike the value the subscriber receives.
        return value.getText().toString().trim();
    }

    public void setText(String text) {
        value.setText(text);
    }

    public void showError(String message) {
        error.setText(message);
        error.setVisibility(View.VISIBLE);
    }

    public void clearError() {
        // GONE means the hidden error takes up no space.
        error.setVisibility(View.GONE);
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        // Focus goes to the input, so focusing the field puts the cursor in it.
        return value.requestFocus(direction, previouslyFocusedRect);
    }
}
