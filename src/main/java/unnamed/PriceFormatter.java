package unnamed;

/**
 * Price typed in the posting form, shown with grouping separators: only the digits are kept, so
 * "1234567" and "1.234.567" both give "1.234.567"; text without digits gives "".
 */
public class PriceFormatter {

    public static String format(String price) {
        String digits = price.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? "" : DeviceInfo.formatNumber(Double.parseDouble(digits));
    }
}
