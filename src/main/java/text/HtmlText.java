package text;

import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;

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
}
