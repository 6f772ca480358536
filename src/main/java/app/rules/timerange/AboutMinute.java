/*
 * Fixed one-minute approximate wait option whose resource id and flags come from the caller. Every
 * AboutMinute equals every other and hashes to 1, whatever values it was built with.
 */
package app.rules.timerange;

public final class AboutMinute extends TimeRangeOption {

    public AboutMinute(int labelRes, int flags) {
        super(labelRes, flags);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AboutMinute)) {
            return false;
        }
        // Neither labelRes nor flags is compared, so any two instances are equal.
        return true;
    }

    public int hashCode() {
        return Integer.hashCode(1);
    }

    public String toString() {
        return "AboutMinute(minute=1)";
    }
}
