package olx.com.delorean.domain.utils;

import java.text.NumberFormat;

/** Amounts as the user reads them, with the currency of the device's locale. */
public final class CurrencyUtils {

    private CurrencyUtils() {
    }

    public static String getFormattedValueWithCurrency(String value) {
        return NumberFormat.getCurrencyInstance().format(Double.parseDouble(value));
    }
}
