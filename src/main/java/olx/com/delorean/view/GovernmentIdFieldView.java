/*
 * Provides a masked entry field for a government ID number by wrapping one
 * AuthenticationTextFieldView inflated from a layout. initView must run before anything else,
 * because it inflates and binds the inner field that every other method reads. It also wires a key
 * listener that records whether delete was pressed. formatNumber reads that flag and the previous
 * last character to add or drop a dash after each group of four digits. getUnformattedNumber
 * strips the dashes again, so validation and getText see the number without them.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.auth.views.AuthenticationTextFieldView;
import com.syletia.panamera.domain.seller.posting.entity.Field;

import hr.taltevio.util.TextFormatter;

import olx.com.delorean.domain.entity.exception.IField;

import utils.LayoutDirectionUtils;
import l60.Validator;

public class GovernmentIdFieldView extends BaseFieldView implements IField {

    protected String fieldText;
    protected Validator validator;
    @BindView(R.id.government_id_number)
    AuthenticationTextFieldView governmentIdNumber;
    /**
     * Last character of the input as seen at the end of the previous formatNumber call; a dash
     * here tells a later delete to cut one more character.
     */
    char lastChar;
    protected boolean otpFlowRequired = true;

    /**
     * Kept as given; only a positive value is pushed down to the inner edit text.
     */
    private Double maxLength;
    /**
     * True while the latest key event was a delete, as reported by the key listener installed in
     * initView.
     */
    boolean removeDash = false;

    public GovernmentIdFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Dashes are removed only when the text is longer than four characters, so "1234-5678-9012"
     * becomes "123456789012" while "1234" is returned unchanged.
     */
    private String getUnformattedNumber() {
        String number = governmentIdNumber.getText();
        if (number.length()> 4) {
            number = number.replace("-", "");
        }
        return number;
    }

    /**
     * Returns a message for an empty number or one shorter than 12 characters, and null otherwise,
     * which complyRulesInField treats as valid.
     */
    @Override
    protected String validateNumber(String number) {
        if (number.isEmpty()) {
            return "Please enter aadhaar number";
        }else if(number.length()<12){
            return  "Wrong Aadhaar Number";
        } else {
            return null;
        }
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.view_government_id_field, this);
        ButterKnife.bind(this);
        setOrientation(LinearLayout.HORIZONTAL);
        // In a right-to-left locale the row is forced to left-to-right, so the digit groups keep
        // the same order as in other locales.
        if (LayoutDirectionUtils.INSTANCE.isRtl()) {
            setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }
        // The inner field gets phone input, a title and hint, masked password input with a toggle,
        // and a key listener that feeds the delete flag used by formatNumber.
        governmentIdNumber.setPhoneInput();
        governmentIdNumber.setTitleAndHint(R.string.sms_government_id_number);
        governmentIdNumber.setPasswordInput();
        governmentIdNumber.enablePasswordToggle();
        governmentIdNumber.setIOnKeyChangeListener(( isDeleteKeyPressed) ->{
            setRemoveDashFlag(isDeleteKeyPressed);
        });
    }

    // Adds a dash after every group of four digits, or drops it again while deleting
    public void formatNumber() {
        String numberWithoutSpace = "";
        int length = governmentIdNumber.getText().length();
        // Runs only for lengths 2 to 12; (length + 1) % 5 == 0 holds at 4 and 9 in that range, so
        // typing "1234" yields "1234-" and "1234-5678" yields "1234-5678-".
        if(length>1&&length<=12) {
            if ((length + 1) % 5 == 0) {
                // While deleting at such a length, the last character is cut only if the previous
                // call saw a dash last; otherwise the text is set back unchanged.
                if (removeDash) {
                    if (lastChar == '-') {
                        numberWithoutSpace = getInputString().substring(0, getInputString().length() - 1);
                    } else {
                        numberWithoutSpace = getInputString();
                    }
                    governmentIdNumber.setText(numberWithoutSpace);
                } else {
                    governmentIdNumber.setText(getInputString() + "-");
                }
            }
            // Records the final character for the next call, then puts the cursor after the text,
            // including any dash just added.
            lastChar = getInputString().charAt(getInputString().length() - 1);
            moveCursorToEnd();
        }
    }


    public void scrollFieldIntoView(ScrollView scrollView) {
        governmentIdNumber.attachScrollOnTouch(scrollView);
        governmentIdNumber.attachScrollOnTouch(scrollView);
    }

    /**
     * Validates the dash-free number, shows the message on the inner field on failure, and returns
     * true only when validateNumber gave null.
     */
    @Override
    public boolean complyRulesInField() {
        String validationError = validateNumber(getGovernmentIdNumber());
        if (validationError != null) {
            showError(validationError);
        }
        return validationError == null;
    }

    @Override
    public void showComplete() {
        /* No complete state for this field */
    }

    /**
     * A null or non-positive value leaves the inner limit untouched; a value such as 14.0 is
     * truncated by intValue to 14.
     */
    public void setMaxLength(Double maxLength) {
        this.maxLength = maxLength;
        if (maxLength != null && maxLength > 0) {
            governmentIdNumber.setEditTextMaxLength(this.maxLength.intValue());
        }
    }

    private void setRemoveDashFlag(boolean isDeleteKeyPressed) {
        removeDash = isDeleteKeyPressed;
    }
    private String getInputString(){
        return governmentIdNumber.getText();
    }

    @Override
    public void setFieldText(String fieldText) {
        this.fieldText = fieldText;
    }

    @Override
    public void setField(String s, Field field) {
        this.field = field;
    }

    public void moveCursorToEnd() {
        governmentIdNumber.setSelection(governmentIdNumber.getText());
    }

    @Override
    public String getApiKeyValue() {
        return null;
    }

    @Override
    public Field getField() {
        return field;
    }

    /**
     * Values read here or through getText have dashes stripped once the input is longer than four
     * characters.
     */
    public String getGovernmentIdNumber() {
        return getUnformattedNumber();
    }

    @Override
    public String getText() {
        return getGovernmentIdNumber();
    }

    @Override
    public void hideError() {
        governmentIdNumber.hideError();
    }

    public void setAuthenticationFieldListener(AuthenticationTextFieldView.TextChangeListener listener) {
        governmentIdNumber.setAuthenticationFieldListener(listener);
    }

    /**
     * Toggles the same inner field as setGovernmentIdEnabled.
     */
    public void setCountryCodeEnabled(boolean isFieldEnabled) {
        governmentIdNumber.setFieldEnabled(isFieldEnabled);
    }

    public void setGovernmentIDInputContentDescription(String contentDescription) {
        governmentIdNumber.setInputFieldContentDescription(contentDescription);
    }
    public void setGovernmentIdEnabled(boolean isEnabled) {
        governmentIdNumber.setFieldEnabled(isEnabled);
    }

    /**
     * Sets the text exactly as given; this method itself inserts no dashes.
     */
    public void setGovernmentIdNumber(String number) {
        governmentIdNumber.setText(number);
    }

    public void setIOnFocusChangeListener(AuthenticationTextFieldView.FocusChangeListener listener) {
        governmentIdNumber.setIOnFocusChangeListener(listener);
    }

    @Override
    public void setImeOptions(int options) {
        governmentIdNumber.setImeOptions(options);
    }

    public void setIsOTPFlowRequired(boolean isOTPFlowRequired) {
        otpFlowRequired = isOTPFlowRequired;
    }
    @Override
    public void showError(String errorMessage) {
        governmentIdNumber.showError(errorMessage);
    }

    public void setPhoneNumberTitleText(String text) {
        governmentIdNumber.setTitle(TextFormatter.format(text));
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }
}
