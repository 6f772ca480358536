package com.microblink.blinkid.core.network;

import android.os.Parcel;
import android.os.Parcelable;

import app.miraren.core.utility.h_2;

import yg.a_2;
import yg.c_2;

/**
 * Contains timeout period used for network request execution.
 */
public final class RequestTimeout implements Parcelable {

    public static final Companion Companion = new Companion(0);

    public static final Parcelable.Creator<RequestTimeout> CREATOR = new RequestTimeout.Creator();

    /**
     * Default timeouts of 30 seconds each
     */
    public static final RequestTimeout DEFAULT;

    /**
     * A timeout period for establishing connections against remotes to perform network requests
     */
    public final long connectTimeout;

    /**
     * A timeout period for wating for requests response to complete, after it have been sent
     * to server
     */
    public final long readTimeout;

    /**
     * A timeout period for writing request to server.
     */
    public final long writeTimeout;

    static {
        int ignored = a_2.Y;
        c_2 unit = c_2.SECONDS;
        // All three fields are built from the same 30-second value, so DEFAULT's timeouts are
        // equal.
        DEFAULT = new RequestTimeout(h_2.e0(30, unit), h_2.e0(30, unit), h_2.e0(30, unit));
    }

    /**
     * No validation: zero or negative values are stored as given.
     */
    public RequestTimeout(long connectTimeout, long readTimeout, long writeTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Write order connect, read, write must match the read order in createFromParcel;
        // reordering either side silently swaps timeouts.
        parcel.writeLong(connectTimeout);
        parcel.writeLong(readTimeout);
        parcel.writeLong(writeTimeout);
    }

    @Override
    public final int describeContents() {
        // Only primitive longs are written, with no file descriptors, so no content flags apply.
        return 0;
    }

    /**
     * Creates {@link RequestTimeout} instances from a {@link Parcel}
     */
    public static final class Creator implements Parcelable.Creator {

        public Creator() {
            super();
        }

        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the three reads land in connect, read,
            // write order as written.
            return new RequestTimeout(parcel.readLong(), parcel.readLong(), parcel.readLong());
        }

        @Override
        public final Object[] newArray(int size) {
            return new RequestTimeout[size];
        }
    }

    public static final class Companion {

        public Companion(int marker) {
            this();
        }

        private Companion() {}
    }
}
