/*
 * A labelled text input bound to a Field, with optional rules for minimum length, required input,
 * e-mail, phone and title formats that the setter methods switch on after construction. Each edit
 * clears any error and shows the help text instead, and losing focus checks the rules and shows
 * the first failing message. validate() copies the trimmed text, title-cased in title mode, into
 * the field as both key and value, then checks the rules and records any failure on the field. The
 * touch and focus listeners handle a right-hand tooltip icon, multi-line scrolling and the
 * keyboard action key.
 */
package com.norravia.olx.ui.views.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import com.google.android.material.textfield.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Field;
import com.norravia.olx.api.smaug.model.ItemsFields;
import com.norravia.olx.api.smaug.model.Value;

import java.util.Locale;

import unnamed.AdValidation;
import unnamed.Tracking;
import unnamed.DeviceInfo;
import unnamed.FieldView;
import unnamed.FocusListener;
import unnamed.TooltipPopup2;
import unnamed.SpanishTitleCase;

public class TextFieldView extends LinearLayout implements TextWatcher, View.OnFocusChangeListener, FieldView {

    private EditText editText;
    private TextInputLayout textInputLayout;
    private TextView helpTextView;
    /**
     * True while the help text is shown. showHelpText returns early when it is set, and setError
     * with a message resets it.
     */
    private boolean errorShown = false;
    /**
     * A value of 0 turns the minimum length check off.
     */
    private int minLength;

    private String minLengthMessage;
    private boolean mandatory;
    private String mandatoryMessage;
    private boolean emailFormat;
    private String emailMessage;
    private boolean phoneFormat;
    private String phoneMessage;
    private boolean titleFormat;
    private String titleMessage;

    private String helpText;
    private String overflowTooltip;
    private View.OnFocusChangeListener previousFocusListener;
    private FocusListener focusReceivedListener;
    private boolean multiLine = false;
    private int lastTrackedValue = 0;
    private Field field;
    private ItemsFields.ClientSideValidations clientValidations;

    public TextFieldView(Context context, String hint, String helpText, Field field, ItemsFields.ClientSideValidations clientValidations) {
        this(context, null);
        this.field = field;

        this.clientValidations = clientValidations;

        // Empty stored text leaves the EditText as the layout inflated it.
        if (!TextUtils.isEmpty(field.getTextValue())) {
            editText.setText(field.getTextValue());
        }
        setHint(hint);
        this.helpText = helpText;
        setError(field.getError());
        // Listeners are attached last, so setting the initial text does not clear the error set
        // just before.
        this.editText.addTextChangedListener(this);
        // The existing focus listener is kept so onFocusChange can call it first.
        previousFocusListener = editText.getOnFocusChangeListener();
        editText.setOnFocusChangeListener(this);
    }

    public TextFieldView(Context context) {
        this(context, null);
    }

    public TextFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public TextFieldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_text_field, this);

        setOrientation(LinearLayout.VERTICAL);

        findViews();
    }

    private void findViews() {
        textInputLayout = (TextInputLayout) findViewById(R.id.text_field_text_layout);
        editText = (EditText) findViewById(R.id.text_field_text);
        helpTextView = (TextView) findViewById(R.id.text_field_tooltip_help);
    }

    public void setImeOptions(int value, boolean multiLineInput) {
        // The watcher is detached while the input settings change and reattached at the end.
        editText.removeTextChangedListener(this);
        editText.setImeOptions(value);
        editText.setSingleLine(!multiLineInput);
        editText.setLines(1);
        // Multi-line input ignores the given IME value, uses IME_FLAG_NO_ENTER_ACTION instead and
        // grows to at most 7 lines.
        if (multiLineInput) {
            multiLine = true;
            editText.setMaxLines(7);
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
            editText.setVerticalScrollBarEnabled(true);
        }
        editText.addTextChangedListener(this);
    }

    public void setEmailFormat(String errorMessage) {
        this.emailMessage = errorMessage;
        emailFormat = true;
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
    }

    public void setTitleFormat(String errorMessage) {
        this.titleMessage = errorMessage;
        titleFormat = true;
        editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_CLASS_TEXT);
    }

    public void setPhoneFormat(String phoneMessage) {
        this.phoneMessage = phoneMessage;
        phoneFormat = true;
        // setFilters replaces any earlier filters, so this 20-character limit and setMaxLength
        // override each other in call order.
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        editText.setFilters(filters);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public Value getValue() {
        return field.getValue();
    }

    /**
     * Clears the layout error and hides its second child, then shows the help text if there is
     * any. errorShown stays false when there is no help text, so the next call clears the error
     * again.
     */
    private void showHelpText() {
        if (errorShown) {
            return;
        }
        textInputLayout.setError(null);
        setEditTextErrorVisibility(false);
        if (helpText == null) {
            return;
        }
        helpTextView.setText(helpText);
        helpTextView.setVisibility(VISIBLE);
        errorShown = true;
    }

    @Override
    public Field getField() {
        return field;
    }

    @Override
    public String getTextValue() {
        return getText();
    }

    public void setHint(String hintText) {
        textInputLayout.setHint(hintText);
        // The hint is also stored as the EditText's tag.
        editText.setTag(hintText);
    }

    @Override
    public void setError(String message) {
        // A null message falls back to the help text; a real message hides the help text and shows
        // the error in the layout.
        if (message == null) {
            showHelpText();
        } else {
            errorShown = false;
            helpTextView.setVisibility(GONE);
            setEditTextErrorVisibility(true);
            textInputLayout.setError(message);
        }
    }

    private void setEditTextErrorVisibility(boolean isShowing) {
        // Acts only when the layout holds exactly two children, and toggles the second one.
        if (textInputLayout.getChildCount() == 2) {
            textInputLayout.getChildAt(1).setVisibility(isShowing ? VISIBLE : GONE);
        }
    }

    public void setOverflowTooltip(String message) {
        overflowTooltip = message;

        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.help_tooltip_selector, 0);
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Lifting the finger within the icon's width from the right edge opens the
                    // tooltip and consumes the touch.
                    if (event.getX() >= (editText.getWidth() - editText.getCompoundDrawables()[2].getBounds().width())) {
                        showTooltip();
                        result = true;
                    }
                }
                // In a multi-line field, other touches stop the parent from intercepting, so the
                // text scrolls inside the field rather than the parent scrolling, until the finger
                // is lifted.
                if (!result && multiLine) {
                    v.getParent().
                            requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.
                                    getParent().
                                    requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return result;
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit removes a shown error and brings back the help text.
        setError(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count > 0) {
            trackInput();
        }
    }

    /**
     * Sends the event named after the field only when getOrientation differs from the last value
     * sent, starting from 0, so steady typing in one orientation sends a single event.
     */
    public void trackInput() {
        int orientation = DeviceInfo.getOrientation();
        if (lastTrackedValue != orientation) {
            lastTrackedValue = orientation;
            Tracking.trackCustomEvent(field.getName());
        }
    }

    public void setMinLength(int minLength, String errorMessage) {
        this.minLength = minLength;
        this.minLengthMessage = errorMessage;
    }

    public void setMaxLength(int maxLength) {
        // Replaces every current input filter, including the phone limit.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        editText.setFilters(filters);
    }

    public void setMandatory(String errorMessage) {
        this.mandatory = true;
        this.mandatoryMessage = errorMessage;
    }

    @Override
    public boolean validate(boolean showError) {
        // The value is stored first and the field's error is cleared, so the field ends with the
        // message of the first failing rule or with no error.
        updateValue();
        field.setError(null);
        return validateText(showError);
    }

    /**
     * Key and value both get the trimmed text, which in title mode first passes through
     * SpanishTitleCase.
     */
    public void updateValue() {
        String value;
        if (titleFormat) {
            value = SpanishTitleCase.toTitleCase(getText());
        } else {
            value = getText();
        }
        if (field.getValue() == null) {
            field.setValue(new Value());
        }
        field.getValue().setKey(value);
        field.getValue().setValue(value);
    }

    public String getText() {
        return editText.getText().toString().trim();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (previousFocusListener != null) {
            previousFocusListener.onFocusChange(v, hasFocus);
        }

        if (!hasFocus) {
            // Losing focus always shows the message of a failing rule.
            validateText(true);

        } else if (focusReceivedListener != null) {
            // The action key is chosen only when a focus listener is set: NEXT if focusSearch
            // finds a view below, DONE otherwise, and no Enter action for multi-line fields in
            // either case.
            View nextField = editText.focusSearch(FOCUS_DOWN);
            if (nextField != null) {
                if (multiLine) {
                    editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                } else {
                    editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
            } else {
                if (multiLine) {
                    editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                } else {
                    editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }
            }
            focusReceivedListener.onFocusReceived(editText);
        }
    }

    /**
     * Rules are checked in order and only the first failure counts, so with minimum length 5 and
     * mandatory both set, empty text reports the minimum length message. The text is trimmed and
     * lower-cased with Locale.US before every check. The field's error is set even when showError
     * is false, and the phone rule skips empty text.
     */
    private boolean validateText(boolean showError) {
        boolean isValid = true;
        String value = editText.getText().toString().trim().toLowerCase(Locale.US);
        if (minLength != 0 && value.length() < minLength) {
            getField().setError(minLengthMessage);
            if (showError) {
                setError(minLengthMessage);
            }
            isValid = false;

        } else if (mandatory && TextUtils.isEmpty(value)) {
            getField().setError(mandatoryMessage);
            if (showError) {
                setError(mandatoryMessage);
            }
            isValid = false;

        } else if (emailFormat && !DeviceInfo.isValidEmail(value)) {
            getField().setError(emailMessage);
            if (showError) {
                setError(emailMessage);
            }
            isValid = false;

        } else if (phoneFormat && !TextUtils.isEmpty(value) && !DeviceInfo.isValidPhone(value)) {
            getField().setError(phoneMessage);
            if (showError) {
                setError(phoneMessage);
            }
            isValid = false;

        } else if (titleFormat && !AdValidation.isValidTitle(value)) {
            getField().setError(titleMessage);
            if (showError) {
                setError(titleMessage);
            }
            isValid = false;
        }

        return isValid;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The inner EditText is enabled or disabled together with the container.
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    public String getTooltipMessage() {
        return overflowTooltip;
    }

    private void showTooltip() {
        LeChuckApplication.hideKeyboard(getWindowToken());
        TooltipPopup2 tooltipPopup = new TooltipPopup2(getContext(), overflowTooltip);
        tooltipPopup.show(editText);
    }

    public void setOnFieldFocusReceivedListener(FocusListener focusReceivedListener) {
        this.focusReceivedListener = focusReceivedListener;
    }

    public EditText getEditField() {
        return editText;
    }
}
