package text;

import android.graphics.Typeface;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import java.text.NumberFormat;

/** Text given as HTML, shown styled. */
public final class HtmlText {

    private HtmlText() {
    }

    /** Keeps the marks of HTML tags ("<", ">") out of typed text. */
    public static final InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        String typed = source.subSequence(start, end).toString();
        return typed.matches("[^<>]*") ? null : typed.replaceAll("[<>]", "");
    };

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** A count as the user's locale writes it (e.g. 1,250). */
    public static String formatCount(int count) {
        return NumberFormat.getInstance().format(count);
    }

    /** The text with the part given in bold. */
    public static CharSequence highlightText(String highlight, String text) {
        return highlightTexts(text, highlight);
    }

    /** The text with each of the parts given in bold. */
    public static CharSequence highlightTexts(String text, String... highlights) {
        SpannableString spanned = new SpannableString(text);
        for (String highlight : highlights) {
            int start = text.indexOf(highlight);
            if (start >= 0) {
                spanned.setSpan(new StyleSpan(Typeface.BOLD), start, start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanned;
    }
}
