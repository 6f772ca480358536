/*
 * Converts a native image handle into an ARGB_8888 Bitmap whose size comes from native width and
 * height queries, returning null when the native conversion fails.
 */
package com.microblink.blinkid.core.result;

import android.graphics.Bitmap;

public abstract class BitmapHelper {
    public static final Companion Companion = new Companion(0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }

        private final native boolean nativeConvertToBitmap(long cPtr, Bitmap bitmap);

        private final native int nativeGetHeight(long cPtr);

        private final native int nativeGetWidth(long cPtr);

        public final Bitmap loadBitmap(long cPtr) {
            // A width or height of zero or less makes createBitmap throw IllegalArgumentException
            // before any native conversion runs.
            Bitmap bitmap = Bitmap.createBitmap(nativeGetWidth(cPtr), nativeGetHeight(cPtr), Bitmap.Config.ARGB_8888);
            return nativeConvertToBitmap(cPtr, bitmap) ? bitmap : null;
        }
    }
}
