/*
 * Immutable, parcelable pair of bytes named for how many prefix and suffix document-number digits
 * stay visible. It provides value equality and a parcel form of exactly two bytes.
 */
package com.microblink.blinkid.core.settings;

import android.os.Parcel;
import android.os.Parcelable;

public final class DocumentNumberRedactionSettings implements Parcelable {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<DocumentNumberRedactionSettings> CREATOR =
        new DocumentNumberRedactionSettings.Creator();

    /**
     * Stored as a signed byte; toString prints it unsigned, so values above 127 display as 128 to
     * 255.
     */
    public final byte prefixDigitsVisible;

    public final byte suffixDigitsVisible;

    public DocumentNumberRedactionSettings(byte prefixDigitsVisible, byte suffixDigitsVisible) {
        this.prefixDigitsVisible = prefixDigitsVisible;
        this.suffixDigitsVisible = suffixDigitsVisible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DocumentNumberRedactionSettings)) {
            return false;
        }
        DocumentNumberRedactionSettings that = (DocumentNumberRedactionSettings) other;
        if (prefixDigitsVisible != that.prefixDigitsVisible) {
            return false;
        }
        return suffixDigitsVisible == that.suffixDigitsVisible;
    }

    @Override
    public int hashCode() {
        // Byte.hashCode is the byte's own value, so settings (1, 2) hash to 31 * 1 + 2 = 33.
        int result = Byte.hashCode(prefixDigitsVisible);
        result = 31 * result + Byte.hashCode(suffixDigitsVisible);
        return result;
    }

    @Override
    public String toString() {
        // Masking with 0xFF shows the unsigned value: a stored byte of -1 prints as 255, and 5
        // prints as 5.
        return "DocumentNumberRedactionSettings(" +
            "prefixDigitsVisible=" + (prefixDigitsVisible & 0xFF) +
            ", suffixDigitsVisible=" + (suffixDigitsVisible & 0xFF) +
            ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The prefix byte goes first; createFromParcel depends on this order.
        dest.writeByte(prefixDigitsVisible);
        dest.writeByte(suffixDigitsVisible);
    }

    public static final class Creator implements Parcelable.Creator<DocumentNumberRedactionSettings> {
        @Override
        public DocumentNumberRedactionSettings createFromParcel(Parcel source) {
            // Arguments are evaluated left to right, so the first byte read becomes the prefix
            // count and the second the suffix count.
            return new DocumentNumberRedactionSettings(source.readByte(), source.readByte());
        }

        @Override
        public DocumentNumberRedactionSettings[] newArray(int size) {
            return new DocumentNumberRedactionSettings[size];
        }
    }
}
