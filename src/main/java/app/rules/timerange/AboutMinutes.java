/*
 * Wait option for "about N minutes". It passes the string resource waittime_about_minutes and 0 to
 * TimeRangeOption, and its equality, hash and text depend only on upperMinutes.
 */
package app.rules.timerange;

import be.alvirel.mobileappclient.R;

public final class AboutMinutes extends TimeRangeOption {
    public final int upperMinutes;

    public AboutMinutes(int upperMinutes) {
        super(R.string.waittime_about_minutes, 0);
        this.upperMinutes = upperMinutes;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Because the class is final, this instanceof test accepts only AboutMinutes; null and any
        // other option compare unequal.
        if (!(other instanceof AboutMinutes)) {
            return false;
        }
        return this.upperMinutes == ((AboutMinutes) other).upperMinutes;
    }

    public int hashCode() {
        return Integer.hashCode(this.upperMinutes);
    }

    public String toString() {
        return "AboutMinutes(upperMinutes=" + this.upperMinutes + ")";
    }
}
