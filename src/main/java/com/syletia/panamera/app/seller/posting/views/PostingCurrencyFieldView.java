/*
 * Numeric price input built on the posting text field. Each edit passes through the text-watcher
 * callbacks: onTextChanged raises a flag, and afterTextChanged validates, cuts the digits to the
 * cap, and rewrites them with locale grouping. Validation strips everything but digits, divides by
 * currencyMultiplier, rounds to a whole number and checks the result against the field rules. A
 * currency label is drawn into a bitmap and set as the field's leading drawable. afterTextChanged
 * reads selectedCurrency's locale, so setSelectedCurrency must be called before non-empty text is
 * entered.
 */
package com.syletia.panamera.app.seller.posting.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.posting.entity.Field;
import com.syletia.panamera.domain.seller.posting.utils.PostingPriceErrorMessageHelper;

import helpers.UserIdentity;

import java.text.DecimalFormat;

import olx.com.delorean.domain.entity.Currency;
import olx.com.delorean.domain.utils.ArabicTextChecker;
import olx.com.delorean.domain.utils.CurrencyUtils;
import olx.com.delorean.domain.utils.TextUtils;

import helpers.FieldValidator;

public class PostingCurrencyFieldView extends PostingTextFieldView {
    private PriceChangeListener priceChangeListener;
    /**
     * Cap on raw digits, separators not counted; 0 means afterTextChanged does not truncate.
     */
    private int maxLength;
    private Currency selectedCurrency;

    public interface PriceChangeListener {
        void onPriceChanged(double price);
    }

    protected boolean enabled = true;
    /**
     * Set by onTextChanged and cleared by afterTextChanged, which validates only when it finds the
     * flag set.
     */
    boolean textJustChanged = false;

    public PostingCurrencyFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostingCurrencyFieldView(Context context, Field field) {
        super(context, field);
    }

    public void setPriceChangeListener(PriceChangeListener listener) {
        priceChangeListener = listener;
    }

    // Extra characters needed for the grouping separators of a number with the given digit count
    private int calculateMaxLength(int maxLength) {
        // Example: 7 digits give 7/3 = 2.33 > 2, so 2 separators ("1,234,567"); 6 digits give
        // exactly 2.0, so 2 - 1 = 1 ("123,456").
        float dividedByThree = maxLength / 3f;
        int intPart = (int) Math.abs(dividedByThree);
        return dividedByThree > intPart ? intPart : intPart - 1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void setEditTextMaxLength(int length) {
        // The counter is turned off and the filter allows the digit cap plus its separators, e.g.
        // 6 digits allow 7 characters.
        inputLayout.setCounterEnabled(false);
        maxLength = length;
        edtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength + calculateMaxLength(length))});
    }

    private void configureInput() {
        // Only ASCII digits are accepted; getKeyListener also sets the currency location
        // preferences from the user's city and region as a side effect.
        edtContent.setKeyListener(getKeyListener());
        edtContent.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void showConversionError(String message) {
        showError(PostingPriceErrorMessageHelper.getErrorMessageWithConversionValue(field.getRules(), message, currencyMultiplier));
    }

    private KeyListener getKeyListener() {
        CurrencyUtils.initLocationPreferences(UserIdentity.getCityId(), UserIdentity.getRegionId());
        return DigitsKeyListener.getInstance("0123456789");
    }

    private FieldValidator.ValidationResult getRule() {
        // Input is normalised by ArabicTextChecker and trimmed; empty text is checked only by the
        // required rule.
        String price = ArabicTextChecker.checkAndFormatUserInput(edtContent.getText().toString().trim());
        if (price.isEmpty()) {
            return FieldValidator.getInstance().validateRequired(identifier);
        }
        if (field != null) {
            // Digits are divided by the multiplier and formatted with "#" to a whole number, e.g.
            // "150,000" with multiplier 1000 gives "150", which validateInput then checks.
            price = CurrencyUtils.getOnlyDigits(price);
            if(!TextUtils.isEmpty(price)) {
                double value = Double.valueOf(price) / currencyMultiplier;
                price = new DecimalFormat("#").format(value);
            }
            String errorMessage = validateInput(String.valueOf(price));
            if (!TextUtils.isEmpty(errorMessage)) {
                FieldValidator.ValidationResult result = new FieldValidator.ValidationResult(errorMessage, identifier);
                // On the error path the listener receives the undivided digit value of the current
                // text.
                if (priceChangeListener != null) {
                    priceChangeListener.onPriceChanged(Double.valueOf(CurrencyUtils.getOnlyDigits(ArabicTextChecker.checkAndFormatUserInput(edtContent.getText().toString().trim()))));
                }
                return result;
            }
        }

        // null means no error; with no field set, non-empty text also yields null.
        return null;
    }

    @Override
    public boolean isValueValid() {
        // Without an identifier the value counts as invalid, whereas validateAndGetRule returns
        // null in that case.
        if (identifier == null) {
            return false;
        }
        return getRule() == null;
    }


    @Override
    protected void initView(final AttributeSet modules) {
        // When created through the attribute constructor, this runs from the superclass
        // constructor, before this class's field initialisers assign enabled and textJustChanged.
        super.initView(modules);
        ButterKnife.bind(this);
        configureInput();
        initCurrencyLabel();
    }

    public FieldValidator.ValidationResult validateAndGetRule() {
        if (identifier == null) {
            return null;
        }
        FieldValidator.ValidationResult rule = getRule();
        // An error shows the message with the conversion value from the rules and multiplier;
        // otherwise the error is cleared.
        if (rule != null && !TextUtils.isEmpty(rule.getMessage())) {
            showConversionError(rule.getMessage());
        } else {
            hideError();
        }

        return rule;
    }

    public boolean isPriceValid() {
        return FieldValidator.getInstance().validateField(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        textJustChanged = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String price = CurrencyUtils.getOnlyDigits(s.toString());

        if (textJustChanged) {
            textJustChanged = false;
            validateAndGetRule();
        }
        // The watcher is detached while the text is rewritten, so its own setText does not call
        // back into it, and is reattached at the end.
        edtContent.removeTextChangedListener(this);

        if (!TextUtils.isEmpty(price)) {
            // Extra digits are dropped from the end: "1234567" with a cap of 6 becomes "123456".
            if(maxLength > 0 && price.length() > maxLength) {
                price = price.substring(0, maxLength);
            }
            // The selected currency's locale is used when it is non-empty, otherwise the user's
            // default locale.
            String formattedPrice = CurrencyUtils.getFormattedValueWithLocale(price,
                    !TextUtils.isEmpty(selectedCurrency.getLocale())
                            ? UserIdentity.getLocaleFor(selectedCurrency.getLocale())
                            : UserIdentity.getDefaultLocale());
            edtContent.setText(
                    formattedPrice);
            // The cursor goes to the end because grouping changes the text length.
            edtContent.setSelection(edtContent.getText().length());
        } else {
            // When no digits remain, the field is set to empty, removing any other characters.
            edtContent.setText(price);
        }

        edtContent.addTextChangedListener(this);
    }

    @Override
    public boolean complyRulesInField() {
        // Same conversion as getRule but without ArabicTextChecker and without the required check;
        // the result is shown directly as an error or cleared.
        String price = CurrencyUtils.getOnlyDigits(edtContent.getText().toString().trim());
        if(!TextUtils.isEmpty(price)) {
            double value = Double.valueOf(price) / currencyMultiplier;
            price = new DecimalFormat("#").format(value);
        }
        String errorMessage = validateInput(String.valueOf(price));
        if (errorMessage == null) {
            hideError();
        } else {
            showConversionError(errorMessage);
        }
        return errorMessage == null;
    }


    protected void initCurrencyLabel() {
        showCurrencyLabel(CurrencyUtils.getCurrencyLabel());
    }

    // Draws the currency label into a bitmap shown as the field's leading drawable
    public void showCurrencyLabel(String currencySymbol) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.textColorSecondaryDark));
        paint.setTextSize(getResources().getDimension(R.dimen.subtitle_font_size));
        int height = (int) getResources().getDimension(R.dimen.module_medium);
        int textBottomPadding = (int) getResources().getDimension(R.dimen.module_3);

        // The appended " |" draws a divider after the symbol.
        currencySymbol = currencySymbol + " |";

        int width = calculateBitmapWidth(currencySymbol, height);
        // The bitmap is height pixels wider than the computed width; the text baseline sits
        // textBottomPadding above the bottom edge.
        Bitmap bitmap = Bitmap.createBitmap(width + height, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(currencySymbol, 0, height - textBottomPadding, paint);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        edtContent.setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, null, null);
    }

    private int calculateBitmapWidth(String symbol, int height) {
        // symbol already ends in " |", so a one-character label such as "$" gives length 3 and
        // width h, a label of three or more characters gives h * 2, and only an empty label
        // reaches h / 3.
        int size = height;

        if (symbol.length() > 2) {
            size = height;
        } else {
            size = height / 3;
        }

        if (symbol.length() > 4) {
            size = height * 2;
        }

        return size;
    }

    public String getValue() {
        // Digits are parsed through CurrencyUtils and printed with "0" as a whole number, then
        // normalised by ArabicTextChecker; no digits gives "".
        DecimalFormat df = new DecimalFormat("0");
        String value = CurrencyUtils.getOnlyDigits(edtContent.getText().toString().trim());
        if (!TextUtils.isEmpty(value)) {
            return ArabicTextChecker.checkAndFormatUserInput(df.format(CurrencyUtils.getDoubleValue(value).doubleValue()));
        }

        return "";
    }

    public String getFormattedValueWithCurrency() {
        return CurrencyUtils.getFormattedValueWithCurrency(ArabicTextChecker.checkAndFormatUserInput(getText()));
    }

    /**
     * Divisor from the shown digits to the value the rules check; it is 0 until
     * setCurrencyMultiplier is called.
     */
    private float currencyMultiplier;

    @Override
    protected int getLayoutResource() {
        return R.layout.view_delorean_posting_currency;
    }

    public void setCurrencyMultiplier(float currencyMultiplier) {
        this.currencyMultiplier = currencyMultiplier;
    }

    public void setSelectedCurrency(Currency selectedCurrency) {
        this.selectedCurrency = selectedCurrency;
    }
}
