package com.microblink.blinkid.core.network

import android.os.Parcel
import android.os.Parcelable
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Contains timeout period used for network request execution. No validation: zero or negative
 * values are stored as given.
 *
 * RequestTimeout.java is the Java form of this class; Java cannot declare the [Duration] (a value
 * class) properties that the Kotlin callers hand to the HTTP client, so this one is built.
 */
class RequestTimeout(
    /**
     * A timeout period for establishing connections against remotes to perform network requests
     */
    val connectTimeout: Duration,
    /**
     * A timeout period for wating for requests response to complete, after it have been sent
     * to server
     */
    val readTimeout: Duration,
    /**
     * A timeout period for writing request to server.
     */
    val writeTimeout: Duration,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order connect, read, write must match the read order in createFromParcel;
        // reordering either side silently swaps timeouts.
        parcel.writeLong(connectTimeout.inWholeMilliseconds)
        parcel.writeLong(readTimeout.inWholeMilliseconds)
        parcel.writeLong(writeTimeout.inWholeMilliseconds)
    }

    // Only primitive longs are written, with no file descriptors, so no content flags apply.
    override fun describeContents(): Int = 0

    companion object {
        /**
         * Default timeouts of 30 seconds each
         */
        @JvmField
        val DEFAULT = RequestTimeout(30.seconds, 30.seconds, 30.seconds)

        /**
         * Creates [RequestTimeout] instances from a [Parcel]
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RequestTimeout> = object : Parcelable.Creator<RequestTimeout> {
            // Arguments are evaluated left to right, so the three reads land in connect, read,
            // write order as written.
            override fun createFromParcel(parcel: Parcel) = RequestTimeout(
                parcel.readLong().milliseconds,
                parcel.readLong().milliseconds,
                parcel.readLong().milliseconds
            )

            override fun newArray(size: Int): Array<RequestTimeout?> = arrayOfNulls(size)
        }
    }
}
