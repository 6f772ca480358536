/*
 * Wait option for "within N hours". It passes the string resource waittime_within_hours and 0 to
 * TimeRangeOption, and its equality, hash and text depend only on upperHours.
 */
package app.rules.timerange;

import be.alvirel.mobileappclient.R;

public final class WithinHours extends TimeRangeOption {
    public final int upperHours;

    public WithinHours(int upperHours) {
        super(R.string.waittime_within_hours, 0);
        this.upperHours = upperHours;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // WithinHours is final, so only another WithinHours passes; null and other option types
        // return false.
        if (!(other instanceof WithinHours)) {
            return false;
        }
        return this.upperHours == ((WithinHours) other).upperHours;
    }

    public int hashCode() {
        return Integer.hashCode(this.upperHours);
    }

    public String toString() {
        return "WithinHours(upperHours=" + this.upperHours + ")";
    }
}
