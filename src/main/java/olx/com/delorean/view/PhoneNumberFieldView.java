/*
 * Pairs a country-code input and a phone-number input into one form field, passing most calls
 * straight to the number input. Validation has two routes. validatePhone uses an optional
 * Validator and its exception message, while complyRulesInField uses the inherited validateValue
 * on the number alone, and both show errors under the number input. getText and getPhone return
 * just the number and getApiKeyValue returns null, so the country code is read only through
 * getCountryCode.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.auth.views.AuthenticationTextFieldView;
import com.syletia.panamera.domain.seller.posting.entity.Field;

import l60.ValidationException;
import l60.Validator;

import olx.com.delorean.domain.entity.exception.IField;

import hr.taltevio.util.TextFormatter;

import utils.LayoutDirectionUtils;

public class PhoneNumberFieldView extends BaseFieldView implements IField {

    /**
     * Both inputs are bound by ButterKnife in initView, so every method that touches them needs
     * initView to have run.
     */
    @BindView(R.id.country_code)
    AuthenticationTextFieldView countryCode;

    @BindView(R.id.phone_number)
    AuthenticationTextFieldView phoneNumber;

    protected String identifier;

    protected Validator validator;

    /**
     * Defaults to true and is only stored and returned by this class.
     */
    protected boolean otpFlowRequired = true;

    private Double maxLength;

    public PhoneNumberFieldView(Context context) {
        super(context);
    }

    public PhoneNumberFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneNumberFieldView(Context context, Field field) {
        super(context, field);
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.view_phone_field, this);
        ButterKnife.bind(this);
        // In right-to-left locales the row is forced left-to-right, so the country code stays
        // before the number.
        this.setOrientation(LinearLayout.HORIZONTAL);
        if (LayoutDirectionUtils.instance.isRtl()) {
            setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }
        countryCode.setPhoneInput();
        phoneNumber.setPhoneInput();
        countryCode.setTitleAndHint(R.string.sms_country);
        phoneNumber.setTitleAndHint(R.string.sms_phone_number);
    }

    public void hidePhoneFields() {
        phoneNumber.setVisibility(View.GONE);
        countryCode.setVisibility(View.GONE);
    }

    public void attachScrollView(ScrollView fragmentBinding) {
        countryCode.attachScrollOnTouch(fragmentBinding);
        phoneNumber.attachScrollOnTouch(fragmentBinding);
    }

    /**
     * Undoes hidePhoneFields by making both inputs visible, while focusPhoneInput is the method
     * that moves focus.
     */
    public void requestPhoneFocus() {
        phoneNumber.setVisibility(View.VISIBLE);
        countryCode.setVisibility(View.VISIBLE);
    }

    public boolean validatePhone() {
        // With no validator set, the phone passes. Otherwise a ValidationException's message
        // becomes the error and the result is false, while success clears any error shown.
        if (validator != null) {
            try {
                validator.validate(getText());
                hideError();
            } catch (ValidationException e) {
                showError(e.getMessage());
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean complyRulesInField() {
        // Checks the number only, not the country code, and a null message means the field passes.
        String validationError = validateValue(getPhone());
        if (validationError != null) {
            showError(validationError);
        }
        return validationError == null;
    }

    public void setMaxLength(Double maxLength) {
        this.maxLength = maxLength;
        // Null, zero or negative values are stored but leave the input limit unchanged. A
        // fractional limit is truncated, so 10.9 allows 10 characters.
        if (maxLength != null && maxLength > 0) {
            phoneNumber.setEditTextMaxLength(this.maxLength.intValue());
        }
    }

    @Override
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void bindField(String title, Field field) {
        // The title argument is not used here; only the field is stored.
        this.field = field;
    }

    public void moveCursorToEnd() {
        phoneNumber.setSelection(phoneNumber.getText());
    }

    public boolean isOTPFlowRequired() {
        return otpFlowRequired;
    }

    public void resetCountryCode() {
        countryCode.setDisabledTextColor();
    }

    public void resetPhone() {
        phoneNumber.disableEdit();
    }

    public void focusPhoneInput() {
        phoneNumber.focusInput();
    }

    @Override
    public String getApiKeyValue() {
        return null;
    }

    public String getCountryCode() {
        return countryCode.getText();
    }

    @Override
    public Field getField() {
        return field;
    }

    public String getPhone() {
        return phoneNumber.getText();
    }

    @Override
    public String getText() {
        return getPhone();
    }

    @Override
    public void hideError() {
        // Errors are shown and cleared only on the number input, so this view never puts an error
        // on the country code input.
        phoneNumber.hideError();
    }

    @Override
    public void showComplete() {
        //It has no implementation!
    }

    public void setAuthenticationFieldListener(AuthenticationTextFieldView.TextChangeListener listener) {
        phoneNumber.setAuthenticationFieldListener(listener);
    }

    public void setCountryCode(String countryCodeText) {
        countryCode.setText(countryCodeText);
    }

    public void setCountryCodeEnabled(boolean countryCodeEnabled) {
        this.countryCode.setFieldEnabled(countryCodeEnabled);
    }

    public void setIOnFocusChangeListener(AuthenticationTextFieldView.FocusChangeListener listener) {
        phoneNumber.setIOnFocusChangeListener(listener);
    }

    @Override
    public void setImeOptions(int imeOptions) {
        phoneNumber.setImeOptions(imeOptions);
    }

    public void setIsOTPFlowRequired(boolean isOTPFlowRequired) {
        this.otpFlowRequired = isOTPFlowRequired;
    }

    public void setPhone(String phoneText) {
        phoneNumber.setText(phoneText);
    }

    public void setPhoneEnabled(boolean phoneEnabled) {
        phoneNumber.setFieldEnabled(phoneEnabled);
    }

    public void setPhoneInputContentDescription(String contentDescription) {
        phoneNumber.setInputFieldContentDescription(contentDescription);
    }

    public void setPhoneNumberTitleText(String phoneNumberTitleText) {
        // The title passes through TextFormatter before it reaches the number input.
        phoneNumber.setTitle(TextFormatter.format(phoneNumberTitleText));
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    @Override
    public void showError(String validationError) {
        phoneNumber.showError(validationError);
    }
}
