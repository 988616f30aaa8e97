package olx.com.delorean.domain.utils;

/** Text checks of the later generation's domain code, which keeps off android.text. */
public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
