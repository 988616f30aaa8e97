package olx.com.delorean.domain.utils;

import java.text.NumberFormat;
import java.util.Locale;

/** Amounts as the user reads them, with the currency of the device's locale. */
public final class CurrencyUtils {

    private CurrencyUtils() {
    }

    public static String getFormattedValueWithCurrency(String value) {
        return NumberFormat.getCurrencyInstance().format(Double.parseDouble(value));
    }

    /** The currency follows the device's locale here: the user's place does not change it. */
    public static void initLocationPreferences(String cityId, String regionId) {
    }

    public static String getCurrencyLabel() {
        return java.util.Currency.getInstance(Locale.getDefault()).getSymbol();
    }

    public static String getOnlyDigits(String value) {
        return value.replaceAll("[^0-9]", "");
    }

    public static Double getDoubleValue(String digits) {
        return Double.valueOf(digits);
    }

    /** Digits grouped as the locale writes an amount: "1234567" is "1,234,567" in English. */
    public static String getFormattedValueWithLocale(String digits, Locale locale) {
        return NumberFormat.getNumberInstance(locale).format(Long.parseLong(digits));
    }
}
