/*
 * Makes the first case-insensitive match of the input in the text bold.
 */
package utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.util.Locale;

/** Marks in bold where the user's input first appears in a text (case aside). */
public final class HighlightUtils {

    private HighlightUtils() {
    }

    public static CharSequence highlight(String text, String input) {
        SpannableString result = new SpannableString(text);
        // A null or empty input gives -1, so no span. Text "Red Car" with input "car" gives start
        // 4, and indexes 4 to 7 are made bold.
        int start = input == null || input.isEmpty() ? -1 : text.toLowerCase(Locale.ROOT).indexOf(input.toLowerCase(Locale.ROOT));
        if (start >= 0) {
            result.setSpan(new StyleSpan(Typeface.BOLD), start, start + input.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
