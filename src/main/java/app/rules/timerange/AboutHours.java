/*
 * Wait option for "about N hours". It passes the string resource waittime_about_hours and 0 to
 * TimeRangeOption, and its equality, hash and text depend only on upperHours.
 */
package app.rules.timerange;

import be.alvirel.mobileappclient.R;

public final class AboutHours extends TimeRangeOption {
    public final int upperHours;

    public AboutHours(int upperHours) {
        super(R.string.waittime_about_hours, 0);
        this.upperHours = upperHours;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The class is final, so only AboutHours passes this test; null and other options return
        // false.
        if (!(other instanceof AboutHours)) {
            return false;
        }
        return this.upperHours == ((AboutHours) other).upperHours;
    }

    public int hashCode() {
        return Integer.hashCode(this.upperHours);
    }

    public String toString() {
        return "AboutHours(upperHours=" + this.upperHours + ")";
    }
}
