/*
 * Turns timestamps into display strings: today, yesterday, N days, hours or minutes ago, fixed
 * date patterns and a compact duration. Day and minute differences are integer divisions of
 * millisecond gaps, so they count whole elapsed 24-hour or 60-second blocks rather than calendar
 * days, and they are positive when the second time is the earlier one.
 */
package unnamed;

import android.text.format.DateFormat;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Date;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {
    public static String formatRelativeDate(Date date) {
        return formatDayLabel(toMillis(date.getJavaDate()));
    }

    /**
     * A time in the future gives a negative delta, which falls to the days-ago text, e.g. -1.
     */
    public static String formatDayLabel(long t1) {
        String result;
        // E.g. 30 hours ago gives 108000000 / 86400000 = 1, "yesterday"; 23 hours ago gives 0,
        // "today", even across midnight.
        int delta = daysBetween(toMillis(new java.util.Date()), t1);
        switch (delta) {
            case 0:
                result = DisplayUtils.getString(R.string.date_today);
                break;
            case 1:
                result = DisplayUtils.getString(R.string.date_yesterday);
                break;
            default:
                result = String.format(DisplayUtils.getString(R.string.date_days_ago), new Object[]{Integer.valueOf(delta)});
                break;
        }
        return result;
    }

    public static String formatDateOrRelative(long time) {
        Date date = new Date(time);
        // A delta of 2 to 7 gives days ago; more than 7, or negative for a future time, gives
        // dd/MM/yyyy.
        int delta = daysBetween(System.currentTimeMillis(), toMillis(date.getJavaDate()));
        if (delta == 0) {
            return DisplayUtils.getString(R.string.date_today);
        }
        if (delta == 1) {
            return DisplayUtils.getString(R.string.date_yesterday);
        }
        if (delta < 2 || delta > 7) {
            return formatShortDate(date.getJavaDate());
        }
        return String.format(DisplayUtils.getString(R.string.date_days_ago), new Object[]{Integer.valueOf(delta)});
    }

    public static String formatRelativeDate(java.util.Date date) {
        long t1 = toMillis(date);
        // E.g. 150 minutes gives 2 hours ago; 1500 minutes gives 25 hours, shown as 1 day ago;
        // under a minute or in the future gives just now.
        int minutes = minutesBetween(toMillis(new java.util.Date()), t1);
        if (minutes < 1) {
            return DisplayUtils.getString(R.string.date_just_now);
        }
        if (minutes >= 60) {
            int hours = minutes / 60;
            if (hours < 24) {
                return String.format(DisplayUtils.getString(R.string.date_hours_ago), new Object[]{Integer.valueOf(hours)});
            }
            return String.format(DisplayUtils.getString(R.string.date_days_ago), new Object[]{Integer.valueOf(hours / 24)});
        }
        return String.format(DisplayUtils.getString(R.string.date_minutes_ago), new Object[]{Integer.valueOf(minutes)});
    }

    private static long toMillis(java.util.Date date) {
        return date.getTime();
    }

    public static int daysBetween(java.util.Date d1, java.util.Date d2) {
        return daysBetween(d1.getTime(), d2.getTime());
    }

    public static int daysBetween(long t1, long t2) {
        // The long division already truncates before Math.round sees it, e.g. 47 hours gives 1.
        return Math.round((t1 - t2) / 86400000);
    }

    private static int minutesBetween(long t1, long t2) {
        return Math.round((t1 - t2) / 60000);
    }

    public static String formatDate(java.util.Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    public static int secondsBetween(long t1, long t2) {
        // The absolute value makes argument order irrelevant.
        return (int) (Math.abs(t1 - t2) / 1000);
    }

    public static int secondsSinceNow(long time) {
        return secondsBetween(System.currentTimeMillis(), time);
    }

    public static String formatMediumDate(long time) {
        // Non-positive times return null instead of a string.
        if (time <= 0) {
            return null;
        }
        return DateFormat.getMediumDateFormat(ApiProvider.getInstance().getContext()).format(new java.util.Date(time));
    }

    public static String formatShortDate(java.util.Date date) {
        return new SimpleDateFormat("dd/MM/yyyy").format(Long.valueOf(date.getTime()));
    }

    public static String getCurrentMonthYear() {
        return new SimpleDateFormat("MM/yyyy").format(Calendar.getInstance().getTime());
    }

    /**
     * E.g. 5400 gives "1.5h"; 90000 gives 1.0416 days, shown as "1d" since the "0.#" pattern drops
     * a trailing zero; 59 gives "59s".
     */
    public static String formatDuration(long seconds) {
        DecimalFormat df = new DecimalFormat("0.#");
        if (seconds >= 86400) {
            return df.format(((double) seconds) / 86400.0d) + "d";
        } else if (seconds >= 3600) {
            return df.format(((double) seconds) / 3600.0d) + "h";
        } else if (seconds >= 60) {
            return df.format(((double) seconds) / 60.0d) + "m";
        } else {
            return seconds + "s";
        }
    }

    public static java.util.Date toJavaDate(long date) {
        return new java.util.Date(date);
    }
}
