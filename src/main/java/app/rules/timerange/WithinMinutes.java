/*
 * Wait option for "within N minutes". It passes the string resource waittime_within_minutes and 0
 * to TimeRangeOption, and its equality, hash and text depend only on upperMinutes.
 */
package app.rules.timerange;

import be.alvirel.mobileappclient.R;

public final class WithinMinutes extends TimeRangeOption {
    public final int upperMinutes;

    public WithinMinutes(int upperMinutes) {
        super(R.string.waittime_within_minutes, 0);
        this.upperMinutes = upperMinutes;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // WithinMinutes is final, so instanceof admits only WithinMinutes; null and any other
        // option compare unequal.
        if (!(other instanceof WithinMinutes)) {
            return false;
        }
        return this.upperMinutes == ((WithinMinutes) other).upperMinutes;
    }

    public int hashCode() {
        return Integer.hashCode(this.upperMinutes);
    }

    public String toString() {
        return "WithinMinutes(upperMinutes=" + this.upperMinutes + ")";
    }
}
