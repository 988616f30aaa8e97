package tw;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;

/** The date of an order or a document, in the device's medium date format. */
public class CreditsDateFormatter {

    private final DateFormat format;

    public CreditsDateFormatter(Context context) {
        format = android.text.format.DateFormat.getMediumDateFormat(context);
    }

    public String getDateForCredits(long time) {
        return format.format(new Date(time));
    }
}
