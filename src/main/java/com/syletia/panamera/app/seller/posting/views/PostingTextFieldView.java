/*
 * Posting form field that wraps an EditText inside a TextInputLayout. inflateView inflates the
 * layout, binds the EditText, finds the layout and registers this view as the EditText's focus
 * listener and text watcher. The length cap comes from the android:maxLength attribute, the
 * field's "max_length" rule or FieldValidator, and becomes both a length filter and a counter.
 * Errors, helper text and a hint shown below the field all share the layout's error slot,
 * coordinated through hintShown. Focus and touch listeners set from outside are stored and
 * forwarded from this view's own callbacks, and onDetachedFromWindow detaches the listeners and
 * unbinds the views.
 */
package com.syletia.panamera.app.seller.posting.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.posting.entity.Field;

import java.util.List;

import di.AppComponent;

import olx.com.delorean.domain.entity.category.Rule;
import olx.com.delorean.domain.entity.exception.IField;
import olx.com.delorean.view.BaseFieldView;
import text.HtmlText;

import hr.taltevio.util.TextFormatter;

import helpers.FieldValidator;

import vr.StyleableAttrs;

public class PostingTextFieldView extends BaseFieldView implements View.OnFocusChangeListener, IField, TextWatcher, View.OnTouchListener {
    /**
     * Set in inflateView to the first TextInputLayout child; it is null before that.
     */
    TextInputLayout inputLayout;
    protected String identifier;
    private Unbinder unbinder;
    @BindView(R.id.posting_text_view)
    protected EditText edtContent;
    private String hintBelowField;
    /**
     * Last cap found by updateMaxLength; onTextChanged also reads it to colour the counter.
     */
    private Double maxLengthValue;
    /**
     * True while the hint text occupies the error slot; hideError then leaves it in place, and
     * showError and showHelperText reset it.
     */
    private boolean hintShown;
    private PropertyChangeListener propertyChangeListener;
    /**
     * These are held here because setOnFocusChangeListener and setOnTouchListener are overridden
     * to store, not attach.
     */
    private OnFocusChangeListener focusChangeListener;
    private OnTouchListener touchListener;

    public PostingTextFieldView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    @SuppressLint("NewApi")
    public PostingTextFieldView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    /**
     * This constructor does not call initView, so no XML maxLength or hint attribute is applied.
     */
    public PostingTextFieldView(Context context, Field field) {
        super(context, field);
    }

    public void setTitle(int resource) {
        inputLayout.setHint(TextFormatter.format(getContext().getString(resource)));
    }

    @Override
    public void setImeOptions(int imeActionDone) {
        edtContent.setImeOptions(imeActionDone);
    }

    @Override
    public void inflateView() {
        inflate(getContext(), getLayoutResource(), this);
        unbinder = ButterKnife.bind(this);
        final int childCount = getChildCount();
        // Only direct children are scanned, and the first TextInputLayout found is kept.
        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);
            if (child instanceof TextInputLayout) {
                inputLayout = (TextInputLayout) child;
                break;
            }
        }

        setOrientation(LinearLayout.VERTICAL);
        if (null != edtContent.getText()) {
            edtContent.setSelection(edtContent.getText().length());
        }

        // This view itself is the EditText's focus listener and text watcher; onDetachedFromWindow
        // removes both.
        edtContent.setOnFocusChangeListener(this);
        edtContent.addTextChangedListener(this);
    }

    protected int getLayoutResource() {
        return R.layout.view_delorean_posting_textview;
    }


    @Override
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
        updateMaxLength();
    }

    public void updateMaxLength() {
        if (identifier == null) {
            return;
        }
        // With a field, each "max_length" rule is parsed and the last one wins, so "70" gives 70;
        // a non-numeric value throws NumberFormatException. If no cap is found, an earlier value
        // is kept.
        if (field == null) {
            maxLengthValue = FieldValidator.getInstance().getMaxLength(identifier);
        } else {
            final List<Rule> rules = field.getRules();
            int length = rules.size();
            for (int i = 0; i < length; i++) {
                if ("max_length".equals(rules.get(i).id)) {
                    maxLengthValue = Double.parseDouble(rules.get(i).value);
                }
            }
        }
        if (maxLengthValue != null && maxLengthValue > 0) {
            setEditTextMaxLength(maxLengthValue.intValue());
        }
    }

    @Override
    public void setFieldWithTitle(String title, Field field) {
        // The max length is not recomputed here, so call this before setIdentifier or setFieldKey
        // for the field's rules to apply.
        this.field = field;

        inputLayout.setHint(formatTitle(title));
    }

    public void applyDefaultFilter() {
        // setFilters replaces every filter, including any length filter set earlier.
        edtContent.setFilters(new InputFilter[]{HtmlText.filter});
    }

    public void setMultiLine(int lines) {
        edtContent.setSingleLine(false);
        edtContent.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        edtContent.setMaxLines(lines);
    }

    public void readAttributes(final AttributeSet wowAttrs) {
        if (wowAttrs != null) {
            // Index 0 of the styleable array supplies the hint text shown below the field.
            final TypedArray a = getContext().obtainStyledAttributes(wowAttrs, StyleableAttrs.attributes);
            hintBelowField = a.getString(0);
            a.recycle();
        }
        showHintBelowField();
    }

    /** The field's key: its tag in the form and the identifier of its rules. */
    public void setFieldKey(String key) {
        setTag(key);
        // Setting the identifier also re-reads the max length.
        setIdentifier(key);
    }

    public void setWebInputType() {
        edtContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    public void setTitleAndHint(String title) {
        setTitle(TextFormatter.format(title));
    }

    protected void initView(final AttributeSet modules) {

        if (modules != null) {
            // android:maxLength read from XML; -1 when absent, and only positive values are
            // applied.
            int maxLength = modules.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", -1);
            if (maxLength > 0) {
                setEditTextMaxLength(maxLength);
            }
        }

        readAttributes(modules);
    }

    public void setNumericInputType() {
        edtContent.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void setErrorState(final boolean enable, final int styleError, final String errorText) {
        inputLayout.setErrorEnabled(enable);
        inputLayout.setErrorTextAppearance(styleError);
        inputLayout.setError(errorText);
    }

    public void setEditTextMaxLength(int length) {
        // A length filter replaces all earlier filters, and the counter shows the same cap.
        inputLayout.setCounterEnabled(true);
        inputLayout.setCounterMaxLength(length);
        edtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    @Override
    public void showError(String errorText) {
        // Clearing hintShown lets a later hideError restore the hint below the field.
        hintShown = false;
        setErrorState(true, R.style.PostingTextFieldViewError, errorText);
    }

    @Override
    public void hideError() {
        if (!hintShown) {
            // Failures while clearing the error text are logged rather than thrown, so the error
            // is still disabled and the hint shown again.
            try {
                inputLayout.setError("");
            } catch (final Exception e) {
                AppComponent.Instances.getComponent().getLogService().logException(e);
            }
            inputLayout.setErrorEnabled(false);
            showHintBelowField();
        }
    }

    public void showHelperText(String helperText) {
        hintShown = false;
        // Helper text goes in the error slot with error state off, so it uses the helper style.
        setErrorState(false, R.style.PostingTextFieldViewHelper, helperText);
    }

    public void showHintBelowField() {
        // Nothing is shown when no hint is set or it is already shown.
        if (hintBelowField != null && !hintShown) {
            hintShown = true;
            inputLayout.setErrorEnabled(true);
            inputLayout.setErrorTextAppearance(R.style.PostingTextFieldViewHint);
            inputLayout.setError(hintBelowField);
        }
    }

    public void setHintBelowField(final String hintBelowField) {
        this.hintBelowField = hintBelowField;
        showHintBelowField();
    }

    @Override
    public String getText() {
        return edtContent.getText().toString().trim();
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // The base class receives this view, but the outside listener receives the EditText; any
        // focus change then clears the error.
        super.onFocusChange(this, hasFocus);
        if (this.focusChangeListener != null) {
            this.focusChangeListener.onFocusChange(v, hasFocus);
        }
        hideError();
    }

    @Override
    public boolean complyRulesInField() {
        // Untrimmed text is validated here, while getText and getApiKeyValue trim.
        final String errorMessage = validateInput(edtContent.getText().toString());
        if (errorMessage != null) {
            showError(errorMessage);
        }
        return errorMessage == null;
    }

    @Override
    public String getApiKeyValue() {

        final String text = edtContent.getText().toString().trim();

        // Returns null for empty text or no field; otherwise id and text joined by a colon, e.g.
        // "title:Bike".
        if (TextUtils.isEmpty(text) || field == null) {
            return null;
        }

        return field.getId() + ":" + text;
    }

    public void setText(final String text) {
        edtContent.setText(text);
    }

    @Override
    public Field getField() {
        return field;
    }


    @Override
    protected void onDetachedFromWindow() {
        // Listeners are removed before unbind, because unbinding sets edtContent to null; unbinder
        // is cleared so a second detach skips unbind.
        edtContent.setOnFocusChangeListener(null);
        edtContent.removeTextChangedListener(this);
        edtContent.setOnTouchListener(null);

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDetachedFromWindow();
    }


    public void setPropertyChangeListener(final PropertyChangeListener propertyChangeListener) {
        this.propertyChangeListener = propertyChangeListener;
    }

    @Override
    public void setOnFocusChangeListener(final OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    @Override
    public void setOnTouchListener(final OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public String getIdentifier() {
        return identifier;
    }

    public boolean isValueValid() {
        // null from validateText means valid, and without an identifier the value also counts as
        // valid.
        return (identifier != null
                ? FieldValidator.getInstance().validateText(identifier, edtContent.getText().toString().trim())
                : null) == null;
    }

    public void setTitle(String valueOf) {
        inputLayout.setHint(TextFormatter.format(valueOf));
    }


    public void enableTouchIntercept() {
        // onTouch runs only after this is called.
        edtContent.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        if (touchListener != null) {
            // The outside listener's result is ignored, and returning false lets the EditText
            // still handle the event.
            touchListener.onTouch(v, event);
        }
        // Keep scrolling parents from stealing the gesture until it ends
        v.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // Lifting the finger hands touch interception back to the parents.
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }

    public void setSentenceInputType() {
        edtContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
    }

    public void setCapWordsInputType() {
        edtContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
    }

    @Override
    public void showComplete() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter turns the warning colour when the trimmed length passes the cap, e.g. 71
        // characters against 70.
        TextView counter = (TextView) inputLayout.findViewById(R.id.textinput_counter);
        if (maxLengthValue != null && counter != null) {
            if (s.toString().trim().length() > maxLengthValue) {
                counter.setTextColor(getResources().getColor(R.color.warning));
            } else {
                counter.setTextColor(getResources().getColor(R.color.textColorPrimaryDark));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setMultiLineInputType() {
        edtContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    public EditText getEditText() {
        return edtContent;
    }

    public interface PropertyChangeListener {
    }
}
