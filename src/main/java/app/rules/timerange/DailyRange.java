/*
 * Wait option for a span of days from lowerDays to upperDays. It passes the string resource
 * waittime_range_days and 0 to TimeRangeOption, and compares both bounds in equality.
 */
package app.rules.timerange;

import be.alvirel.mobileappclient.R;

public final class DailyRange extends TimeRangeOption {
    public final int lowerDays;
    public final int upperDays;

    public DailyRange(int lowerDays, int upperDays) {
        super(R.string.waittime_range_days, 0);
        this.lowerDays = lowerDays;
        this.upperDays = upperDays;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The class is final, so only another DailyRange can match; null returns false.
        if (!(other instanceof DailyRange)) {
            return false;
        }
        DailyRange dailyRange = (DailyRange) other;
        return this.lowerDays == dailyRange.lowerDays && this.upperDays == dailyRange.upperDays;
    }

    public int hashCode() {
        // Integer.hashCode returns the int itself, so lowerDays 2 and upperDays 5 give 5 + 2 * 31
        // = 67, and swapping the bounds gives 2 + 5 * 31 = 157.
        return Integer.hashCode(this.upperDays) + (Integer.hashCode(this.lowerDays) * 31);
    }

    public String toString() {
        return "DailyRange(lowerDays=" + this.lowerDays + ", upperDays=" + this.upperDays + ")";
    }
}
