/*
 * Immutable, parcelable record of one image extraction outcome: a status, an attribute and an
 * optional failure reason, each an enum. Companion.fromNative reads three ints through a native
 * handle and maps them to the enums. writeToParcel and Creator move the record by enum name, with
 * a presence flag before the optional reason. equals, hashCode and toString cover all three
 * fields.
 */
package com.microblink.blinkid.core.result.completeness;

import kotlin.collections.CollectionsKt;

import android.os.Parcel;
import android.os.Parcelable;

public final class ImageCompleteness implements Parcelable {

    /**
     * Shared factory; the static fromNative below forwards to it.
     */
    public static final Companion companion = new Companion(0);

    /**
     * Parcelable looks this up by the name CREATOR; it reads fields in the order writeToParcel
     * writes them.
     */
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<ImageCompleteness> CREATOR =
        new ImageCompleteness.Creator();

    public final ExtractionStatus status;

    public final ExtractionAttribute attribute;

    /**
     * May be null, both from fromNative when getOrNull finds no entry and from a parcel whose
     * presence flag is 0.
     */
    public final ExtractionFailureReason failureReason;

    public ImageCompleteness(
            ExtractionStatus status,
            ExtractionAttribute attribute,
            ExtractionFailureReason failureReason
    ) {
        this.status = status;
        this.attribute = attribute;
        this.failureReason = failureReason;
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
        if (!(other instanceof ImageCompleteness)) {
            return false;
        }
        ImageCompleteness that = (ImageCompleteness) other;
        // Fields are enums, so reference comparison is equality; two null failure reasons also
        // count as equal.
        if (this.status != that.status) {
            return false;
        }
        if (this.attribute != that.attribute) {
            return false;
        }
        return this.failureReason == that.failureReason;
    }

    @Override
    public int hashCode() {
        // Assumes status and attribute are non-null; only failureReason is guarded, hashing to 0
        // when null.
        int result = this.status.hashCode();
        result = 31 * result + this.attribute.hashCode();
        result = 31 * result + (this.failureReason == null ? 0 : this.failureReason.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ImageCompleteness(" +
                "status=" + this.status +
                ", attribute=" + this.attribute +
                ", failureReason=" + this.failureReason +
                ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout is the status name, the attribute name, then an int flag: 1 followed by
        // the reason name, or 0 alone.
        dest.writeString(this.status.name());
        dest.writeString(this.attribute.name());
        if (this.failureReason == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(this.failureReason.name());
        }
    }

    /**
     * Kotlin callers read through the class; see {@link Companion#fromNative(long)}.
     */
    public static ImageCompleteness fromNative(long nativeHandle) {
        // Returns null for a zero handle, as Companion.fromNative does.
        return companion.fromNative(nativeHandle);
    }

    public static final class Companion {

        public Companion(int i) {
            this();
        }

        private Companion() {}

        private native int nativeGetImageCompleteness(
            long nativeHandle,
            int[] data
        );

        public ImageCompleteness fromNative(long nativeHandle) {
            // A zero handle yields null without calling into native code.
            if (nativeHandle == 0L) {
                return null;
            }
            // Slot 0 receives the status index, slot 1 the attribute index and slot 2 the
            // failure-reason index; the int the native call returns is not used.
            int[] data = new int[3];
            nativeGetImageCompleteness(nativeHandle, data);
            ExtractionStatus status = ExtractionStatus.valueMap.get(data[0]);
            ExtractionAttribute attribute = ExtractionAttribute.valueMap.get(data[1]);
            // Only the failure reason goes through getOrNull, matching its role as the
            // one optional field.
            ExtractionFailureReason failureReason =
                CollectionsKt.getOrNull(ExtractionFailureReason.valueMap, data[2]);
            return new ImageCompleteness(status, attribute, failureReason);
        }
    }

    public static final class Creator implements Parcelable.Creator<ImageCompleteness> {
        @Override
        public ImageCompleteness createFromParcel(Parcel source) {
            // A flag of 0 skips reading a reason name; valueOf throws IllegalArgumentException if
            // a stored name matches no enum constant.
            return new ImageCompleteness(
                ExtractionStatus.valueOf(source.readString()),
                ExtractionAttribute.valueOf(source.readString()),
                source.readInt() == 0 ? null : ExtractionFailureReason.valueOf(source.readString())
            );
        }

        @Override
        public ImageCompleteness[] newArray(int size) {
            return new ImageCompleteness[size];
        }
    }
}
