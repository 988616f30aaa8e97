package text;

import android.text.Html;
import android.text.Spanned;

/** Text given as HTML, shown styled. */
public final class HtmlText {

    private HtmlText() {
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
