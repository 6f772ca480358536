/*
 * Immutable width and height pair with value equality.
 */
package ui2;

public final class Dimensions {
    public final double width;
    public final double height;

    public Dimensions(double width, double height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Dimensions)) {
            return false;
        }
        Dimensions dimensions = (Dimensions) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the Double.hashCode values used below.
        return Double.compare(this.width, dimensions.width) == 0 && Double.compare(this.height, dimensions.height) == 0;
    }

    @Override
    public final int hashCode() {
        // Width hash times 31 plus height hash, so swapped dimensions usually hash differently.
        return Double.hashCode(this.height) + (Double.hashCode(this.width) * 31);
    }

    @Override
    public final String toString() {
        return "Dimensions(width=" + this.width + ", height=" + this.height + ')';
    }
}
