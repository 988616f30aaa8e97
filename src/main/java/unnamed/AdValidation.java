/*
 * Validates ad titles and prices, either as boolean checks (isValidTitle, isValidPrice) or by
 * reporting through an AdValidationListener with a localized message and a ValidationError code
 * (validateTitle, validatePrice). It also exposes fixed form limits as getters. Both title checks
 * enforce the 5 to 40 length, but only isValidTitle also rejects the characters and digit runs
 * that sPattern matches. Every method is static and the class holds no mutable state.
 */
package unnamed;

import android.text.TextUtils;

import com.norravia.olx.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdValidation {

    public enum ValidationError {
        URL_ERROR,
        EMAIL_ERROR,
        SPECIAL_CHARACTERS_ERROR,
        PHONE_AND_PRICE_NUMBER_ERROR,
        LENGTH_ERROR,
        FREE_PRICE_ERROR,
        INVALID_PRICE_ERROR
    }

    /**
     * Matches two or more dots in a row, any single one of * ! ? ¿ $ % / + ¡, or a run of six or
     * more digits and hyphens, such as 555-1234.
     */
    private static final Pattern sPattern = Pattern.compile(
            "([.]{2,}|[\\*\\!\\?\\¿\\$\\%\\/\\+\\¡])|([0-9\\-]){6,}", Pattern.CASE_INSENSITIVE);

    /**
     * Matches a whole string that is one digit from 0 to 8 repeated at least three times, e.g.
     * "111" or "0000", but not "11" or "999".
     */
    private static final Pattern sDigitsValidation = Pattern.compile("^([0-8])\\1{2,}$", Pattern.CASE_INSENSITIVE);

    /**
     * A title fails if it is null or empty, if sPattern matches anywhere in it, or if its length
     * is outside 5 to 40; e.g. "Bike!!" fails on the exclamation mark.
     */
    public static boolean isValidTitle(final String s) {
        if (!TextUtils.isEmpty(s)) {
            final Matcher m = sPattern.matcher(s);
            if (m != null) {
                if (!m.find()) {
                    return s.length() >= 5 && s.length() <= 40;
                }
            }
        }
        return false;
    }

    /**
     * Returns false only when the price, with commas and dots removed, is one digit from 0 to 8
     * repeated at least three times; e.g. "1.111" becomes "1111" and fails. Null or empty input
     * returns true.
     */
    public static boolean isValidPrice(final String s) {
        if (!TextUtils.isEmpty(s)) {
            final String softPrice = s.replaceAll("(,|\\.)", "");
            final Matcher reference = sDigitsValidation.matcher(softPrice);
            if (reference != null) {
                if (reference.find()) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    public static int getTitleMinLength() {
        return 5;
    }

    public static int getTitleMaxLength() {
        return 40;
    }

    public static int getDescriptionMinLength() {
        return 10;
    }

    public static int getDescriptionMaxLength() {
        return 20;
    }

    /**
     * The most photos an ad takes, the same limit the photo picker gets.
     */
    public static int getMaxPhotosAmount() {
        // Resolves to 20, the description maximum.
        return getDescriptionMaxLength();
    }

    public static int getMinPhotosAmount() {
        return 1;
    }

    public static int getPriceMinLength() {
        return 5;
    }

    public static final int getNoValue() {
        return -1;
    }

    /**
     * This checks the 5 to 40 range that the message shows.
     */
    public static void validateTitle(final String s, final AdValidationListener listener) {
        // Null input, empty input and lengths outside the range all report LENGTH_ERROR, and
        // onSuccess is not called after an error.
        if (TextUtils.isEmpty(s) || s.length() < 5 || s.length() > 40) {
            listener.onError(
                    DisplayUtils.getStringWithArgs(R.string.error_title_length,
                            new Object[]{5, 40}),
                    ValidationError.LENGTH_ERROR);
            return;
        }

        listener.onSuccess();
    }

    public static void validatePrice(final String s, final AdValidationListener listener) {
        // An empty price is treated as free and reported with FREE_PRICE_ERROR.
        if (TextUtils.isEmpty(s)) {
            listener.onError(DisplayUtils.getString(R.string.free_price_error), ValidationError.FREE_PRICE_ERROR);
            return;
        }

        // A stripped value made only of zeros counts as free, e.g. "0.00" becomes "000" and
        // counts as free.
        final String softPrice = s.replaceAll("(,|\\.)", "");

        if (softPrice.matches("0+")) {
            listener.onError(DisplayUtils.getString(R.string.free_price_error), ValidationError.FREE_PRICE_ERROR);
            return;
        }

        listener.onSuccess();
    }

    public interface AdValidationListener {
        void onError(String message, ValidationError error);
        void onSuccess();
    }
}
