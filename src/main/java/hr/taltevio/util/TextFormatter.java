package hr.taltevio.util;

import android.content.Context;
import android.text.Html;

/**
 * Turns a resource text that may hold HTML entities or tags into plain text for a label.
 */
public class TextFormatter {

    public static String format(Context context, String text) {
        return format(text);
    }

    public static String format(String text) {
        return text == null ? null : Html.fromHtml(text).toString();
    }

    /** The two texts that are not empty, joined by the separator. */
    public static String join(String first, String second, String separator) {
        return strings.StringUtils.join(first, second, separator);
    }

    /** Whether the text holds the query, case aside. */
    public static boolean matchesQuery(String text, String query) {
        return text != null && text.toLowerCase().contains(query.toLowerCase());
    }
}
