/*
 * Fixed one-minute "within" option whose resource id and flags are supplied by the caller. Every
 * WithinMinute equals every other and hashes to 1, whatever values it was built with.
 */
package app.rules.timerange;

public final class WithinMinute extends TimeRangeOption {

    public WithinMinute(int labelRes, int flags) {
        super(labelRes, flags);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WithinMinute)) {
            return false;
        }
        // Neither labelRes nor flags is compared, so any two instances are equal.
        return true;
    }

    public int hashCode() {
        return Integer.hashCode(1);
    }

    public String toString() {
        return "WithinMinute(minute=1)";
    }
}
