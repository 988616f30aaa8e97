/*
 * Formats epoch milliseconds as a UTC stamp with milliseconds and a literal Z, building a new
 * SimpleDateFormat per call because that class is not thread-safe.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * XMPP date-time stamps (XEP-0082), in UTC.
 */
public class TimestampFormatter {

    public static String format(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }
}
