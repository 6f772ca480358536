/*
 * Abstract Parcelable base for StringCompleteness; its int constructor ignores the argument and
 * delegates onward.
 */
package com.microblink.blinkid.core.result.completeness;

import android.os.Parcelable;

public abstract class StringType implements Parcelable {
    public StringType(int i) {
        this();
    }

    public StringType() {}
}
