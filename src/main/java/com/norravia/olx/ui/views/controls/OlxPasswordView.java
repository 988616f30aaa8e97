/*
 * Keeps a password input whose visibility follows the checkbox and checks it on demand. isValid
 * reads the raw text and decides between an empty, a too short or an accepted password. It also
 * writes the matching message, or hides the error line, as a side effect. The host can switch the
 * length rule off before validating.
 */
package com.norravia.olx.ui.views.controls;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;

import unnamed.DisplayUtils;

/**
 * Password field with a show/hide toggle and an error line. A password is valid when it is not
 * empty and, unless the length check is skipped, has at least 6 characters.
 */
public class OlxPasswordView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    private static final int MIN_LENGTH = 6;

    private EditText editText;
    private CheckBox showPassword;
    private TextView errorText;
    private boolean skipLengthValidation;

    public OlxPasswordView(Context context) {
        this(context, null);
    }

    public OlxPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_olx_password, this);
        editText = (EditText) findViewById(R.id.password_edit);
        showPassword = (CheckBox) findViewById(R.id.password_show);
        errorText = (TextView) findViewById(R.id.password_error);
        showPassword.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changing the input type moves the cursor, so its end is saved first. getSelectionEnd
        // gives -1 when there is no cursor, hence the clamp to 0 when restoring it.
        int selection = editText.getSelectionEnd();
        editText.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        editText.setSelection(Math.max(selection, 0));
    }

    public void setSkipLengthValidation(boolean skipLengthValidation) {
        this.skipLengthValidation = skipLengthValidation;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public boolean isValid() {
        String password = getText();
        // The empty check comes first, so an empty password fails even when the length check is
        // skipped. Spaces are not trimmed and count toward the length.
        if (password.isEmpty()) {
            setErrorMessage(DisplayUtils.getString(R.string.error_password_empty));
            return false;
        }
        // Example: "abc" (3 < 6) fails with the short message unless the check is skipped;
        // "abcdef" passes.
        if (!skipLengthValidation && password.length() < MIN_LENGTH) {
            setErrorMessage(DisplayUtils.getString(R.string.error_password_short));
            return false;
        }
        setErrorMessage(null);
        return true;
    }

    public void setErrorMessage(String message) {
        errorText.setText(message);
        errorText.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }
}
