/*
 * Wait option for "within N days". It passes the string resource waittime_within_days and 0 to
 * TimeRangeOption, and its equality, hash and text depend only on upperDays.
 */
package app.rules.timerange;

import be.alvirel.mobileappclient.R;

public final class WithinDays extends TimeRangeOption {
    public final int upperDays;

    public WithinDays(int upperDays) {
        super(R.string.waittime_within_days, 0);
        this.upperDays = upperDays;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The class is final, so instanceof matches only WithinDays; null and other options
        // compare unequal.
        if (!(other instanceof WithinDays)) {
            return false;
        }
        return this.upperDays == ((WithinDays) other).upperDays;
    }

    public int hashCode() {
        return Integer.hashCode(this.upperDays);
    }

    public String toString() {
        return "WithinDays(upperDays=" + this.upperDays + ")";
    }
}
