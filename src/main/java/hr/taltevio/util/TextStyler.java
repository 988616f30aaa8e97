package hr.taltevio.util;

import android.content.Context;

/**
 * Same job as TextFormatter, under the name some screens use.
 */
public class TextStyler extends TextFormatter {

    public static String style(Context context, String text) {
        return format(context, text);
    }
}
