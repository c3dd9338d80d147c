package app.catalog;

import java.util.Calendar;

import model.ExpiryType;

/**
 * The app's trial period: either a number of days from the first run or a fixed end date.
 * It is active when either is set.
 */
public class TrialInfo {
    private int days;
    private Calendar date;
    private boolean exitOnExpiry;
    private String message = "";
    private ExpiryType type;

    public boolean isActive() {
        return days > 0 || date != null;
    }

    /**
     * True when today is on or after the end: start plus the days, or the fixed date. Only the
     * calendar day counts.
     */
    public boolean isExpired(Calendar start, Calendar today) {
        Calendar end;
        // A fixed date takes precedence over the day count when both are set.
        if (date != null) {
            end = (Calendar) date.clone();
        } else if (days > 0) {
            end = (Calendar) start.clone();
            // Calendar rolls over months and years, so day 365 plus 3 days lands on day 3 of the
            // next year.
            end.add(Calendar.DAY_OF_MONTH, days);
        } else {
            // With neither days nor a date set, the trial never expires.
            return false;
        }
        // Time of day is ignored, so expiry starts at the beginning of the end day.
        return dayOf(today) >= dayOf(end);
    }

    private static long dayOf(Calendar c) {
        // Year times 400 is always larger than any DAY_OF_YEAR (366 at most), so the keys sort by
        // date: day 2 of year 2 (802) comes after day 366 of year 1 (766).
        return c.get(Calendar.YEAR) * 400L + c.get(Calendar.DAY_OF_YEAR);
    }

    public boolean isExitOnExpiry() {
        return exitOnExpiry;
    }

    public void setStopOnExpiry(boolean exitOnExpiry) {
        this.exitOnExpiry = exitOnExpiry;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** Which of days and date the config meant (&lt;expiry type=...&gt;). */
    public void setType(ExpiryType type) {
        this.type = type;
    }
}
