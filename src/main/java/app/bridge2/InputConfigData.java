/*
 * Immutable value holding an input stream's width, height and format, with equality over all three
 * ints.
 */
package app.bridge2;

import app.background.ToStringHelper;

public final class InputConfigData {
    public final int width;
    public final int height;
    public final int format;

    public InputConfigData(int width, int height, int format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof InputConfigData)) return false;
        InputConfigData that = (InputConfigData) other;
        if (this.width != that.width) return false;
        if (this.height != that.height) return false;
        return this.format == that.format;
    }

    @Override
    public final int hashCode() {
        // Starts with width times 31, so 640 gives 19840; height is folded in by
        // ToStringHelper.hashInt, then format is added.
        int h = Integer.hashCode(this.width) * 31;
        h = ToStringHelper.hashInt(this.height, h, 31);
        return Integer.hashCode(this.format) + h;
    }

    @Override
    public final String toString() {
        // The text has the form InputConfigData(width=W, height=H, format=F), with the last part
        // and the ')' appended by the helper.
        StringBuilder sb = new StringBuilder("InputConfigData(width=");
        sb.append(this.width);
        sb.append(", height=");
        sb.append(this.height);
        sb.append(", format=");
        return ToStringHelper.appendAndClose(sb, this.format, ')');
    }
}
