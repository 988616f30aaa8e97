/*
 * A dynamic-form text field built on RealStateTextFieldView. It exposes its trimmed input, toggles
 * editability and the character counter, and checks input against an optional Validator. validate2
 * shows the validator's message as the field error. When focus is lost, the inherited validate
 * runs and the parent callback is told only when that returns null. A focus listener set
 * separately hears every focus change.
 */
package olx.com.delorean.view.dynamicform.views;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;
import com.norravia.olx.R;

import olx.com.delorean.view.RealStateTextFieldView;

import helpers.FieldValidator;

import l60.ValidationException;
import l60.Validator;

public class EditTextView extends RealStateTextFieldView {

    /**
     * Stored as given; only setMaxLength uses it to cap the input length.
     */
    private Double maxLength2;
    protected Validator validator;
    @BindView(R.id.posting_text_view)
    protected EditText edtContent;
    @BindView(R.id.posting_text_input_layout)
    TextInputLayout textInputLayout;
    private FocusChangeListener focusListener2;
    private FocusChangeCallback parentFocusListener;
    private EditTextListener editTextListener;

    public EditTextView(Context context) {
        super(context);
    }

    public String getValue() {
        return edtContent.getText().toString().trim();
    }

    public void setCounterEnabled(boolean enabled) {
        textInputLayout.setCounterEnabled(enabled);
    }

    public void setEditTextViewListener(EditTextListener listener) {
        this.editTextListener = listener;
    }

    public void setIOnFocusChangeListener(FocusChangeListener focusListener2) {
        this.focusListener2 = focusListener2;
    }

    public void setEditable(boolean isEditable) {
        if (isEditable) {
            edtContent.setEnabled(true);
            edtContent.setFocusable(true);
            textInputLayout.setEnabled(true);
            textInputLayout.setFocusable(true);

        } else {
            // Disabling touches only the edit text; textInputLayout keeps whatever enabled and
            // focusable state it had.
            edtContent.setEnabled(false);
            edtContent.setFocusable(false);
        }
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    public boolean validate2() {
        // With no validator set, every value passes and any error already shown stays.
        if (validator != null) {
            try {
                // The trimmed value is checked, so input of "  ab " is validated as "ab".
                validator.validate(getValue());
                hideError();
            } catch (ValidationException e) {
                showError(e.getMessage());
                return false;
            }
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            FieldValidator.ValidationResult result = validate();
            // The parent hears of focus loss only when the inherited validate returns no result.
            if (parentFocusListener != null && result == null) {
                parentFocusListener.onFocusChanged(this, hasFocus);
            }
        }
        // This listener is called for both gaining and losing focus, after the validation above.
        if (focusListener2 != null) {
            focusListener2.onFocusChange(v, hasFocus);
        }
    }

    public void setMaxLength(Double maxLength2) {
        this.maxLength2 = maxLength2;
        // A null, zero or negative length leaves the current cap in place. A value of 120.0 caps
        // input at 120 characters, and 50.9 is truncated to 50.
        if (maxLength2 != null && maxLength2 > 0) {
            setEditTextMaxLength(maxLength2.intValue());
        }
    }

    public interface EditTextListener {
    }

    public interface FocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }
}
