/*
 * Edits a price in a form using three controls: an EditText that regroups the digits as they are
 * typed, a checkbox for a negotiable price, and a currency spinner, all bound to the three Field
 * objects given to the main constructor. The constructor fills the controls from those fields,
 * then adds itself as text watcher and focus listener, forwarding to any focus listener already
 * set. Each edit reformats the number, clears the error and may send a tracking event, and losing
 * focus runs the price check. validate() writes the price type, currency and ungrouped digits back
 * into the fields and then checks the price.
 */
package com.norravia.olx.ui.views.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import com.google.android.material.textfield.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Field;
import com.norravia.olx.api.smaug.model.Value;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

import unnamed.AdValidation;
import unnamed.Tracking;
import unnamed.DeviceInfo;
import unnamed.DisplayUtils;
import unnamed.FieldView;
import unnamed.FocusListener;
import unnamed.TooltipPopup2;

public class PriceFieldView extends LinearLayout implements TextWatcher, View.OnFocusChangeListener, FieldView {

    private TextInputLayout priceFieldLayout;
    private CheckBox negotiableCheckBox;
    private Spinner currencySpinner;
    private TextView errorView;
    private EditText priceEditText;
    private Field field;

    private Field priceTypeField;
    private Field currencyField;
    private TextWatcher priceTextWatcher;
    private View.OnFocusChangeListener previousFocusListener;
    /**
     * Uses the default locale, and its grouping separator is what getPrice, updateFieldValues and
     * afterTextChanged strip out: with ',' the text "1,500" becomes "1500".
     */
    private DecimalFormat decimalFormat = new DecimalFormat();
    private FocusListener focusReceivedListener;
    private String tooltip;
    /**
     * Holds the orientation value sent with the last tracking event. Because it starts at 0, the
     * first typed character is tracked unless getOrientation returns 0.
     */
    private int lastTrackedValue = 0;

    public PriceFieldView(Context context, String title, Field priceTypeField, Field currencyField, Field field) {
        this(context, null);

        // The adapter must exist before getCurrencyPosition's index is applied to the spinner
        // below.
        setupCurrencies(context, currencyField.getValues());

        // A stored value is shown regrouped, for example "1500" as "1,500" with a ',' separator;
        // if it can't be parsed, the raw string is shown instead.
        if (field != null && field.getValue() != null && !TextUtils.isEmpty(field.getValue().getValue())) {
            Number parsed = null;
            try {
                parsed = decimalFormat.parse(field.getValue().getValue());
            } catch (ParseException e) {}
            priceEditText.setText(parsed != null ? decimalFormat.format(parsed) : field.getValue().getValue());
        } else {
            field.setValue(new Value());
            priceEditText.setText(null);
        }
        setHint(title);

        this.field = field;
        this.priceTypeField = priceTypeField;
        this.currencyField = currencyField;

        // A stored type other than NEGOTIABLE clears the checkbox, while a NEGOTIABLE one leaves
        // the checkbox as the layout inflated it.
        if (priceTypeField != null && priceTypeField.getValue() != null) {
            if (!"NEGOTIABLE".equals(priceTypeField.getValue().getKey())) {
                negotiableCheckBox.setChecked(false);
            }
        } else {
            priceTypeField.setValue(new Value());
        }

        currencySpinner.setSelection(getCurrencyPosition());

        setError(field.getError());

        // The watcher is added only after the initial text and error are set, so filling the field
        // here does not reformat, track input or clear the error just shown.
        this.priceEditText.addTextChangedListener(this);
        // The existing focus listener is kept so onFocusChange can call it before doing its own
        // work.
        previousFocusListener = priceEditText.getOnFocusChangeListener();
        priceEditText.setOnFocusChangeListener(this);
    }

    /**
     * Returns the index of the currency whose key matches the field's current key, ignoring case.
     * It returns 0 when there is no current value or no match, so the first currency is the
     * default.
     */
    public int getCurrencyPosition() {
        if (currencyField != null && currencyField.getValue() != null) {
            for (int i = 0; i < currencyField.getValues().size(); i++) {
                if (currencyField.getValues().get(i).getKey().equalsIgnoreCase(currencyField.getValue().getKey())) {
                    return i;
                }
            }
        }
        return 0;
    }

    public PriceFieldView(Context context) {
        this(context, null);
    }

    public PriceFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public PriceFieldView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_price_field, this);

        setOrientation(LinearLayout.VERTICAL);

        errorView = (TextView) findViewById(R.id.price_field_error);
        errorView.setVisibility(GONE);
        negotiableCheckBox = (CheckBox) findViewById(R.id.price_field_negotiable);
        currencySpinner = (Spinner) findViewById(R.id.price_field_currency);
        priceEditText = (EditText) findViewById(R.id.price_field_text_price);
        priceFieldLayout = (TextInputLayout) findViewById(R.id.price_field_text_price_layout);
    }

    /**
     * Derives the type from the typed text: a price of 0, which includes empty or unparseable
     * text, gives FREE; otherwise the checkbox picks NEGOTIABLE or FIXED. The result is null if
     * priceTypeField has no value with that key.
     */
    public Value getPriceType() {
        Value value;
        if (getPrice() == 0) {
            value = findPriceType("FREE");
        } else if (negotiableCheckBox.isChecked()) {
            value = findPriceType("NEGOTIABLE");
        } else {
            value = findPriceType("FIXED");
        }
        return value;
    }

    /**
     * Searches priceTypeField's values for an exact key match, returning null when the field, its
     * list or a match is missing.
     */
    public Value findPriceType(String priceType) {
        if (priceTypeField != null && priceTypeField.getValues() != null) {
            for (Value value : priceTypeField.getValues()) {
                if (priceType.equals(value.getKey())) {
                    return value;
                }
            }
        }
        return null;
    }

    public Value getCurrency() {
        // This is null when no adapter was set because the currency list was null.
        return (Value) currencySpinner.getSelectedItem();
    }

    /**
     * Strips grouping separators and parses the rest as a long, so "1,500" gives 1500. Text that
     * Long.parseLong rejects, such as text with a decimal separator, yields 0 instead of an error.
     */
    public long getPrice() {
        String priceString = priceEditText.getText().toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
        if (!TextUtils.isEmpty(priceString)) {
            try {
                return Long.parseLong(priceString);
            } catch (Exception e) {}
        }
        return 0;
    }

    @Override
    public Field getField() {
        return field;
    }

    @Override
    public String getTextValue() {
        return priceEditText.getText().toString();
    }

    public void setHint(String hintText) {
        priceFieldLayout.setHint(hintText);
    }

    @Override
    public void setError(String message) {
        errorView.setText(message);
        // A null message hides the error line instead of showing empty text.
        errorView.setVisibility(message != null ? VISIBLE : GONE);
    }

    public void setTooltip(String message) {
        tooltip = message;

        // The help icon is the right compound drawable, index 2 of getCompoundDrawables, which the
        // touch handler measures.
        priceEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.help_tooltip_selector, 0);
        priceEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only a finger lifted within the icon's width from the right edge opens the
                    // tooltip and consumes the event; every other touch goes on to the EditText.
                    if (event.getX() >= (priceEditText.getWidth() - priceEditText.getCompoundDrawables()[2].getBounds().width())) {
                        showTooltip();
                        result = true;
                    }
                }
                return result;
            }
        });
    }

    @Override
    public boolean validate(boolean showError) {
        // The field values are written first, so the form sees the current price type and currency
        // even when the price check fails.
        updateFieldValues();
        return validatePrice();
    }

    /**
     * Only FIXED and NEGOTIABLE keep a price, storing the digits without grouping separators, so
     * "12,000" is stored as "12000". For FREE, or when no matching type exists, any existing value
     * is set to null. In both cases the field's error is cleared.
     */
    public void updateFieldValues() {
        priceTypeField.setValue(getPriceType());
        currencyField.setValue(getCurrency());

        if (isPriceTypeValid()) {
            if (field.getValue() == null) {
                field.setValue(new Value());
            }
            field.getValue().setValue(priceEditText.getText().toString()
                .replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), ""));

            field.setError(null);

        } else if (field.getValue() != null) {
            field.setValue(null);
            field.setError(null);
        }
    }

    /**
     * True only for a FIXED or NEGOTIABLE type, compared ignoring case.
     */
    private boolean isPriceTypeValid() {
        Value value = getPriceType();
        return value != null && (value.getKey().equalsIgnoreCase("FIXED") || value.getKey().equalsIgnoreCase("NEGOTIABLE"));
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (priceTextWatcher != null) {
            priceTextWatcher.afterTextChanged(s);
        }

        // Reformat the number with grouping separators and keep the cursor in place
        priceEditText.removeTextChangedListener(this);
        // The watcher is detached just above because the setText below would otherwise call
        // afterTextChanged again and recurse. It is reattached after the try whether or not
        // parsing succeeded.
        try {
            // This is the length before regrouping; together with the old cursor position it
            // places the cursor after the text grows or shrinks.
            int textLength = priceEditText.getText().length();

            String str = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
            // Empty or non-numeric text throws ParseException here and is left as typed.
            Number number = decimalFormat.parse(str);
            int priceSelection = priceEditText.getSelectionStart();

            priceEditText.setText(decimalFormat.format(number));

            restoreSelection(textLength, priceSelection);
        } catch (NumberFormatException nfe) {} catch (ParseException pe) {}
        priceEditText.addTextChangedListener(this);
        // Every edit clears the shown error, even when the text was not reformatted.
        setError(null);
    }

    private void restoreSelection(int textLength, int priceSelection) {
        // Keeps the cursor the same distance from the end. Typing the fourth digit into "150"
        // gives length 4 with the cursor at 4; regrouped to "1,500" (length 5), the cursor goes to
        // 5 - 4 + 4 = 5. A result of 0 or beyond the text falls back to the start.
        int selection = priceEditText.getText().length() - textLength + priceSelection;
        if (selection > 0 && selection <= priceEditText.getText().length()) {
            priceEditText.setSelection(selection);
        } else {
            priceEditText.setSelection(0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (priceTextWatcher != null) {
            priceTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only insertions are tracked, since deletions report a count of 0.
        if (count > 0) {
            trackInput();
        }

        if (priceTextWatcher != null) {
            priceTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    /**
     * Sends a tracking event named after the field only when the device orientation differs from
     * the one last sent, so steady typing in one orientation sends a single event.
     */
    public void trackInput() {
        int orientation = DeviceInfo.getOrientation();
        if (lastTrackedValue != orientation) {
            lastTrackedValue = orientation;
            Tracking.trackCustomEvent(field.getName());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The listener captured in the constructor runs first.
        if (previousFocusListener != null) {
            previousFocusListener.onFocusChange(v, hasFocus);
        }

        if (!hasFocus) {
            // Leaving the field shows an error if the price is invalid, but it never clears one.
            validatePrice();

        } else if (focusReceivedListener != null) {
            focusReceivedListener.onFocusReceived(priceEditText);
        }
    }

    private boolean validatePrice() {
        boolean isValid = true;
        // Periods are removed before the check, whatever the locale's grouping separator is.
        String priceValue = priceEditText.getText().toString().trim();
        priceValue = priceValue.replace(".", "");
        if (!AdValidation.isValidPrice(priceValue)) {
            setError(DisplayUtils.getStringResource(R.string.error_price_not_valid));
            isValid = false;
        }
        return isValid;
    }

    public void showTooltip() {
        // The keyboard is hidden before the popup is anchored to the price field.
        LeChuckApplication.hideKeyboard(getWindowToken());
        TooltipPopup2 tooltipPopup = new TooltipPopup2(getContext(), tooltip);
        tooltipPopup.show(priceEditText);
    }

    /**
     * A null list leaves the spinner without an adapter.
     */
    private void setupCurrencies(Context context, ArrayList<Value> values) {
        if (values != null) {
            // create an ArrayAdapter from the currency values
            ArrayAdapter<Value> adapter = new ArrayAdapter<Value>(context, R.layout.simple_spinner_item, values);
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Apply the adapter to the spinner
            currencySpinner.setAdapter(adapter);
            //disable spinner when there is only one currency
            if (values.size() == 1) {
                currencySpinner.setEnabled(false);
            }
        }
    }

    public void setOnFieldFocusReceivedListener(FocusListener focusReceivedListener) {
        this.focusReceivedListener = focusReceivedListener;
    }

}
