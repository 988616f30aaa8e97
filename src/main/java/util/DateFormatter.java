package util;

import android.content.Context;
import android.text.format.DateUtils;

import com.norravia.olx.R;

/** Dates as the later lists show them. */
public class DateFormatter {

    private final Context context;

    public DateFormatter(Context context) {
        this.context = context;
    }

    /** "Today" for a time today, else the short date. */
    public String getTodayOrShortDate(long time) {
        if (DateUtils.isToday(time)) {
            return context.getString(R.string.date_today);
        }
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }
}
