/*
 * Builds an InputImageResult from a native result pointer by converting its image handle into a
 * Bitmap through BitmapHelper; the result holds only that bitmap, which is null when the native
 * conversion fails.
 */
package com.microblink.blinkid.core.result;

import android.graphics.Bitmap;

import com.microblink.blinkid.core.image.ImageRotation;

public final class InputImageResult {
    /**
     * The single Companion whose methods perform the native reads; fromNative goes through it.
     */
    public static final Companion Companion = new Companion(0);
    public final Bitmap image;

    public InputImageResult(Bitmap image) {
        this.image = image;
    }

    /**
     * Kotlin callers read through the class; see {@link Companion#readInputImage(long)}.
     */
    public static InputImageResult fromNative(long cPtr) {
        return Companion.readInputImage(cPtr);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }

        private final native long nativeGetImage(long cPtr);

        private final native int nativeGetImageRotation(long cPtr);

        public final InputImageResult readInputImage(long cPtr) {
            Bitmap bitmap = BitmapHelper.Companion.loadBitmap(nativeGetImage(cPtr));
            // The rotation is read from the native result but not stored
            int nativeGetImageRotation = nativeGetImageRotation(cPtr);
            if (nativeGetImageRotation == 0) {
                ImageRotation.Companion companion = ImageRotation.Companion;
            } else if (nativeGetImageRotation == 1) {
                ImageRotation.Companion companion2 = ImageRotation.Companion;
            } else if (nativeGetImageRotation == 2) {
                ImageRotation.Companion companion3 = ImageRotation.Companion;
            } else if (nativeGetImageRotation != 3) {
                ImageRotation.Companion companion4 = ImageRotation.Companion;
            } else {
                ImageRotation.Companion companion5 = ImageRotation.Companion;
            }
            return new InputImageResult(bitmap);
        }
    }
}
