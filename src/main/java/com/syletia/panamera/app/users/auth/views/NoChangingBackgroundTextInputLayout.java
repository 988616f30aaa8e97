package com.syletia.panamera.app.users.auth.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/** A TextInputLayout that leaves its field's background as the field sets it: TextFieldView shows errors by the background. */
public class NoChangingBackgroundTextInputLayout extends TextInputLayout {

    public NoChangingBackgroundTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setError(CharSequence error) {
        super.setError(error);
        if (getEditText() != null && getEditText().getBackground() != null) {
            getEditText().getBackground().clearColorFilter();
        }
    }
}
