package app.rules.timerange;

/**
 * Immutable pair of long bounds, lower and upper, compared field by field. It has no check that
 * lower is at most upper.
 */
public final class ResponseTime {
    public final long lower;
    public final long upper;

    public ResponseTime(long lower, long upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResponseTime)) {
            return false;
        }
        ResponseTime responseTime = (ResponseTime) other;
        return this.lower == responseTime.lower && this.upper == responseTime.upper;
    }

    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits; for small values it is the value itself,
        // so lower 1 and upper 3 give 3 + 1 * 31 = 34.
        return Long.hashCode(this.upper) + (Long.hashCode(this.lower) * 31);
    }

    public String toString() {
        return "ResponseTime(lower=" + this.lower + ", upper=" + this.upper + ")";
    }
}
