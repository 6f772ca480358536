/*
 * Immutable, parcelable record of one string-field extraction outcome, a StringType subclass
 * holding a status, an attribute and an optional failure reason, each an enum.
 * Companion.fromNative fills a three-int array through a native handle and maps each slot to its
 * enum. writeToParcel and Creator carry the record by enum name, with an int flag marking whether
 * a reason follows. equals, hashCode and toString cover all three fields.
 */
package com.microblink.blinkid.core.result.completeness;

import kotlin.collections.CollectionsKt;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringCompleteness extends StringType implements Parcelable {

    /**
     * Shared factory; the static fromNative below forwards to it.
     */
    public static final Companion companion = new Companion(0);

    /**
     * Parcelable finds this by the name CREATOR; it reads fields in the order writeToParcel writes
     * them.
     */
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<StringCompleteness> CREATOR =
            new StringCompleteness.Creator();

    public final ExtractionStatus status;

    public final ExtractionAttribute attribute;

    /**
     * May be null, both when getOrNull finds no entry for the native index and when a parcel's
     * presence flag is 0.
     */
    public final ExtractionFailureReason failureReason;

    public StringCompleteness(
            ExtractionStatus status,
            ExtractionAttribute attribute,
            ExtractionFailureReason failureReason
    ) {
        // Uses the StringType constructor that ignores its int argument.
        super(0);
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
        if (!(other instanceof StringCompleteness)) {
            return false;
        }
        StringCompleteness that = (StringCompleteness) other;
        // Enum fields compare by reference; two null failure reasons count as equal.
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
        // status and attribute must be non-null here; a null failureReason contributes 0.
        int result = this.status.hashCode();
        result = 31 * result + this.attribute.hashCode();
        result = 31 * result + (this.failureReason == null ? 0 : this.failureReason.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "StringCompleteness(" +
                "status=" + this.status +
                ", attribute=" + this.attribute +
                ", failureReason=" + this.failureReason +
                ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as status name, attribute name, then a flag of 1 plus the reason name, or 0 with
        // no name; createFromParcel reads in this same order.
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
    public static StringCompleteness fromNative(long nativeHandle) {
        // Returns null for a zero handle, as Companion.fromNative does.
        return companion.fromNative(nativeHandle);
    }

    public static final class Companion {

        public Companion(int i) {
            this();
        }

        private Companion() {}

        private native void nativeGetStringCompleteness(
                long nativeHandle,
                int[] data
        );

        public StringCompleteness fromNative(long nativeHandle) {
            // A zero handle produces null and skips the native call.
            if (nativeHandle == 0L) {
                return null;
            }
            // After the call, slot 0 holds the status index, slot 1 the attribute index and slot 2
            // the failure-reason index.
            int[] data = new int[3];
            nativeGetStringCompleteness(nativeHandle, data);
            ExtractionStatus status = ExtractionStatus.valueMap.get(data[0]);
            ExtractionAttribute attribute = ExtractionAttribute.valueMap.get(data[1]);
            // Only the failure reason goes through getOrNull, matching its role as the
            // one optional field.
            ExtractionFailureReason failureReason =
                    CollectionsKt.getOrNull(ExtractionFailureReason.valueMap, data[2]);
            return new StringCompleteness(status, attribute, failureReason);
        }
    }

    public static final class Creator implements Parcelable.Creator<StringCompleteness> {
        @Override
        public StringCompleteness createFromParcel(Parcel source) {
            // readInt consumes the flag, and only a non-zero flag reads a reason name; an unknown
            // name makes valueOf throw IllegalArgumentException.
            return new StringCompleteness(
                    ExtractionStatus.valueOf(source.readString()),
                    ExtractionAttribute.valueOf(source.readString()),
                    source.readInt() == 0 ? null : ExtractionFailureReason.valueOf(source.readString())
            );
        }

        @Override
        public StringCompleteness[] newArray(int size) {
            return new StringCompleteness[size];
        }
    }
}
