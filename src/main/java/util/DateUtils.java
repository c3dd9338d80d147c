package util;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** Date helpers. */
public final class DateUtils {

    private DateUtils() {
    }

    public static Date now() {
        return new Date();
    }

    /** The time from start to end in the unit, truncated (negative when end is before start). */
    public static long diff(Date start, Date end, TimeUnit unit) {
        // Truncates toward zero: 1,500 ms gives 1 second, and -1,500 ms gives -1.
        return unit.convert(end.getTime() - start.getTime(), TimeUnit.MILLISECONDS);
    }

    public static Calendar toCalendar(Date date) {
        // Uses the default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
