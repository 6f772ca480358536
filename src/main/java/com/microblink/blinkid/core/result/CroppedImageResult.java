/*
 * Wraps a single Bitmap read from native memory: fromNative forwards to the companion, which
 * fetches the image handle for the given result pointer and converts it through BitmapHelper.
 */
package com.microblink.blinkid.core.result;

import android.graphics.Bitmap;

public final class CroppedImageResult {
    public static final Companion Companion = new Companion(0);
    public final Bitmap image;

    public CroppedImageResult(Bitmap image) {
        this.image = image;
    }

    /**
     * Kotlin callers read through the class; see {@link Companion#readCroppedImage(long)}.
     */
    public static CroppedImageResult fromNative(long cPtr) {
        return Companion.readCroppedImage(cPtr);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }

        private final native long nativeGetImage(long cPtr);

        public final CroppedImageResult readCroppedImage(long cPtr) {
            // image is null whenever the native conversion reports failure, so callers must handle
            // a null image.
            Bitmap bitmap = BitmapHelper.Companion.loadBitmap(nativeGetImage(cPtr));
            return new CroppedImageResult(bitmap);
        }
    }
}
