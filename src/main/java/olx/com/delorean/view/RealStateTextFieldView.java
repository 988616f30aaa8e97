/*
 * Provides a text input for posting forms, built on a TextInputLayout whose error slot shows
 * either an error or an informational hint below the field. The maximum length comes from the
 * bound Field's max_length rule or, with no Field, from FieldValidator. Setting the identifier
 * applies that limit as an input filter and character counter, and the text watcher colours the
 * counter. Losing focus validates the trimmed text through FieldValidator and notifies the
 * property callback only when validation passes. getApiKeyValue turns the text into an id:value
 * pair.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.posting.entity.Field;

import java.util.List;

import olx.com.delorean.domain.entity.category.Rule;
import olx.com.delorean.domain.entity.exception.IField;

import hr.taltevio.util.TextFormatter;

import helpers.FieldValidator;

/**
 * Used to allow the user to fill in any kind of text that the system does not provide a
 * predetermined set of fixed values
 **/
public class RealStateTextFieldView extends BaseFieldView implements View.OnFocusChangeListener, IField {

    protected String identifier;

    @BindView(R.id.posting_text_input_layout)
    TextInputLayout textInputLayout;

    @BindView(R.id.posting_text_view)
    protected EditText edtContent;

    /**
     * External focus listener, called from onFocusChange after the base handling. The overridden
     * setOnFocusChangeListener stores it here instead of installing it.
     */
    private OnFocusChangeListener focusListener;

    private String hintBelow;

    /**
     * True while the error slot holds the hint below rather than an error. showHintBelow sets it
     * and showError clears it.
     */
    private boolean hintBelowShown;

    private FocusChangeCallback propertyChangeListener;
    /**
     * Null until updateMaxLength finds a limit. The counter colouring and setEditTextMaxLength
     * depend on it.
     */
    private Double maxLength;
    private View.OnTouchListener touchListener;

    public RealStateTextFieldView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        inflate(getContext(), getLayoutResource(), this);
        ButterKnife.bind(this);

        setOrientation(LinearLayout.VERTICAL);

        edtContent.setOnFocusChangeListener(this);
        edtContent.addTextChangedListener(getContentWatcher());
    }

    protected TextWatcher getContentWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter is looked up by id on each change. With no limit, or no counter
                // shown, the colours are left alone.
                TextView counter = (TextView) textInputLayout.findViewById(R.id.textinput_counter);
                if (maxLength != null && counter != null) {
                    // With maxLength 10.0, trimmed text of 11 characters gives the counter the
                    // warning colour, and 10 or fewer restore textColorPrimaryDark.
                    if (charSequence.toString().trim().length() > maxLength) {
                        counter.setTextColor(getResources().getColor(R.color.warning));
                    } else {
                        counter.setTextColor(getResources().getColor(R.color.textColorPrimaryDark));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    @Override
    public void setIdentifier(@NonNull String identifier) {
        this.identifier = identifier;
        // With no Field bound, the limit depends on the identifier, so it is recomputed here.
        // bindField does not recompute it.
        updateMaxLength();
    }

    @Override
    public void bindField(@NonNull String key, @Nullable Field field) {
        this.field = field;
        textInputLayout.setHint(formatTitle(key));
    }

    @Override
    public void setImeOptions(int imeOptions) {
        edtContent.setImeOptions(imeOptions);
    }

    /**
     * Returns null both when no identifier is set and when FieldValidator finds no problem. Any
     * earlier error is hidden first, and a non-null result then has its message shown.
     */
    public FieldValidator.ValidationResult validate() {
        if (identifier != null) {
            hideError();
            FieldValidator.ValidationResult result = FieldValidator.getInstance().validate(identifier,
                    edtContent.getText().toString().trim());
            if (result != null) {
                showError(result.getMessage());
            }
            return result;
        }
        return null;
    }

    public void updateMaxLength() {
        if (identifier == null) {
            return;
        }

        if (field == null) {
            //Try with FieldValidator if it has the values
            maxLength = FieldValidator.getInstance().getMaxLength(identifier);
        } else {
            List<Rule> fieldList = field.getRules();
            int size = fieldList.size();
            for (int i = 0; i < size; i++) {
                // Every rule is scanned, so when there are several max_length rules the last one
                // wins. Its value is parsed as a double, so "140" gives 140.0.
                if ("max_length".equals(fieldList.get(i).id)) {
                    maxLength = Double.parseDouble(fieldList.get(i).value);
                }
            }
        }

        // Zero or negative limits are ignored, while 140.0 becomes a filter and counter of 140.
        if (maxLength != null && maxLength > 0) {
            setEditTextMaxLength(maxLength.intValue());
        }
    }

    public void showHintBelow() {
        // Shows the hint at most once until showError resets the flag. It reuses the error slot
        // with the hint style.
        if (hintBelow != null && !hintBelowShown) {
            hintBelowShown = true;
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setErrorTextAppearance(R.style.PostingTextFieldViewHint);
            textInputLayout.setError(hintBelow);
        }
    }

    @Override
    public void showComplete() {
        ;
    }

    @Override
    public boolean complyRulesInField() {
        String sErrorMessage = getRulesError(edtContent.getText().toString());
        if (sErrorMessage != null) {
            showError(sErrorMessage);
        }
        return sErrorMessage == null;
    }

    @Override
    public String getApiKeyValue() {
        String value = edtContent.getText().toString().trim();
        // For example, field id "area" and text " 120 " give "area:120". Empty text, or no Field,
        // gives null.
        return !android.text.TextUtils.isEmpty(value) && field != null ? field.getId() + ":" + value : null;
    }

    @Override
    public void hideError() {
        // While the hint is showing, nothing is cleared and the hint stays. After an error, the
        // slot is cleared and the hint, if any, is shown again.
        if (!hintBelowShown) {
            textInputLayout.setError("");
            textInputLayout.setErrorEnabled(false);
            showHintBelow();
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        super.onFocusChange(this, b);
        if (focusListener != null) {
            focusListener.onFocusChange(view, b);
        }

        // Any error is hidden on every focus change. When focus leaves, validation runs and may
        // show a new error.
        hideError();

        if (!b) {
            FieldValidator.ValidationResult validationResult = validate();
            // The callback fires only on focus loss when validate returns null, which also happens
            // when no identifier is set.
            if (propertyChangeListener != null && validationResult == null) {
                propertyChangeListener.onFocusChanged(this, b);
            }
        }
    }

    public void setEditTextMaxLength(int length) {
        textInputLayout.setCounterEnabled(true);
        textInputLayout.setCounterMaxLength(length);
        // setFilters replaces all existing input filters with this single length filter.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(length);
        edtContent.setFilters(fArray);
    }

    public EditText getEditText() {
        return edtContent;
    }

    public void setEmailInputType() {
        edtContent.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    public void setHintBelowField(String hint) {
        hintBelow = hint;
        showHintBelow();
    }

    public void setNumberInputType() {
        edtContent.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.focusListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        this.touchListener = listener;
        edtContent.setOnTouchListener(listener);
    }

    public void setPropertyChangeListener(FocusChangeCallback focusChangedCallback) {
        this.propertyChangeListener = focusChangedCallback;
    }

    public void setTitle(@StringRes int iString) {
        textInputLayout.setHint(TextFormatter.format(getContext().getString(iString)));
    }

    @Override
    public void showError(String sError) {
        // Clearing the flag lets the next hideError remove this error and bring the hint back.
        hintBelowShown = false;
        applyErrorState(true, R.style.PostingTextFieldViewError, sError);
    }

    private void applyErrorState(boolean errorEnabled, int style, String sError) {
        textInputLayout.setErrorEnabled(errorEnabled);
        textInputLayout.setErrorTextAppearance(style);
        textInputLayout.setError(sError);
    }

    public void setTitle(String title) {
        textInputLayout.setHint(TextFormatter.format(title));
    }

    public String getIdentifier() {
        return identifier;
    }

    @Override
    public Field getField() {
        return field;
    }

    protected int getLayoutResource() {
        return R.layout.view_delorean_realstate_textview;
    }

    @Override
    public String getText() {
        return edtContent.getText().toString().trim();
    }

    public void setText(final String sText) {
        edtContent.setText(sText);
    }

    public void setTitleAndHint(final String sTitle) {
        setTitle(TextFormatter.format(sTitle));
    }

    public interface FocusChangeCallback {
        void onFocusChanged(View view, boolean hasFocus);
    }

}
