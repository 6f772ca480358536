/*
 * Wait option for "about N days". It passes the string resource waittime_about_days and 0 to
 * TimeRangeOption, and its equality, hash and text depend only on upperDays.
 */
package app.rules.timerange;

import be.alvirel.mobileappclient.R;

public final class AboutDays extends TimeRangeOption {
    public final int upperDays;

    public AboutDays(int upperDays) {
        super(R.string.waittime_about_days, 0);
        this.upperDays = upperDays;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The class is final, so this instanceof test matches only AboutDays; null and other
        // options compare unequal.
        if (!(other instanceof AboutDays)) {
            return false;
        }
        return this.upperDays == ((AboutDays) other).upperDays;
    }

    public int hashCode() {
        return Integer.hashCode(this.upperDays);
    }

    public String toString() {
        return "AboutDays(upperDays=" + this.upperDays + ")";
    }
}
