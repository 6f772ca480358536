/*
 * Wait option for a span of minutes from lowerMinutes to upperMinutes. It passes the string
 * resource waittime_range_minutes and 0 to TimeRangeOption, and its equality, hash and text use
 * both bounds.
 */
package app.rules.timerange;

import be.alvirel.mobileappclient.R;

public final class MinuteRange extends TimeRangeOption {
    public final int lowerMinutes;
    public final int upperMinutes;

    public MinuteRange(int lowerMinutes, int upperMinutes) {
        super(R.string.waittime_range_minutes, 0);
        this.lowerMinutes = lowerMinutes;
        this.upperMinutes = upperMinutes;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The class is final, so instanceof admits only MinuteRange; null returns false.
        if (!(other instanceof MinuteRange)) {
            return false;
        }
        MinuteRange minuteRange = (MinuteRange) other;
        return this.lowerMinutes == minuteRange.lowerMinutes && this.upperMinutes == minuteRange.upperMinutes;
    }

    public int hashCode() {
        // Integer.hashCode returns its argument, so lowerMinutes 10 and upperMinutes 30 hash to 30
        // + 10 * 31 = 340.
        return Integer.hashCode(this.upperMinutes) + (Integer.hashCode(this.lowerMinutes) * 31);
    }

    public String toString() {
        return "MinuteRange(lowerMinutes=" + this.lowerMinutes + ", upperMinutes=" + this.upperMinutes + ")";
    }
}
