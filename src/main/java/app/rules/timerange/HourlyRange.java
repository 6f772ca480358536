/*
 * Wait option for a span of hours from lowerHours to upperHours. It passes the string resource
 * waittime_range_hours and 0 to TimeRangeOption; equality compares both bounds.
 */
package app.rules.timerange;

import be.alvirel.mobileappclient.R;

public final class HourlyRange extends TimeRangeOption {
    public final int lowerHours;
    public final int upperHours;

    public HourlyRange(int lowerHours, int upperHours) {
        super(R.string.waittime_range_hours, 0);
        this.lowerHours = lowerHours;
        this.upperHours = upperHours;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // HourlyRange is final, so this accepts only another HourlyRange; null and other options
        // compare unequal.
        if (!(other instanceof HourlyRange)) {
            return false;
        }
        HourlyRange hourlyRange = (HourlyRange) other;
        return this.lowerHours == hourlyRange.lowerHours && this.upperHours == hourlyRange.upperHours;
    }

    public int hashCode() {
        // Integer.hashCode is the identity, so lowerHours 1 and upperHours 3 hash to 3 + 1 * 31 =
        // 34; the reverse order, 1 + 3 * 31 = 94, differs.
        return Integer.hashCode(this.upperHours) + (Integer.hashCode(this.lowerHours) * 31);
    }

    public String toString() {
        return "HourlyRange(lowerHours=" + this.lowerHours + ", upperHours=" + this.upperHours + ")";
    }
}
