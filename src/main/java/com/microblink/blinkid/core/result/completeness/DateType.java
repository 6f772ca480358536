/*
 * Abstract Parcelable base whose int constructor ignores its argument and delegates to the
 * no-argument one.
 */
package com.microblink.blinkid.core.result.completeness;

import android.os.Parcelable;

public abstract class DateType implements Parcelable {
    public DateType(int i) {
        this();
    }

    public DateType() {}
}
