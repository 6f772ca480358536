/*
 * Reads a cropped image, its location and its scanning side from one native result. The image goes
 * through BitmapHelper, the location is filled into a four-float buffer, and the side is looked up
 * by position in ScanningSide.getEntries().
 */
package com.microblink.blinkid.core.result;

import android.graphics.Bitmap;

public final class DetailedCroppedImageResult {
    public static final Companion Companion = new Companion(0);
    public final Bitmap image;
    public final Rectangle location;
    public final ScanningSide side;

    public DetailedCroppedImageResult(Bitmap image, Rectangle location, ScanningSide side) {
        this.image = image;
        this.location = location;
        this.side = side;
    }

    /**
     * Kotlin callers read through the class; see {@link Companion#readDetailedCroppedImage(long)}.
     */
    public static DetailedCroppedImageResult fromNative(long cPtr) {
        return Companion.readDetailedCroppedImage(cPtr);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }

        private final native long nativeGetImage(long cPtr);

        private final native boolean nativeGetLocation(long cPtr, float[] elementPointer);

        private final native int nativeGetSide(long cPtr);

        public final DetailedCroppedImageResult readDetailedCroppedImage(long cPtr) {
            Rectangle location;
            Bitmap bitmap = BitmapHelper.Companion.loadBitmap(nativeGetImage(cPtr));
            float[] array = new float[4];
            // The native call fills x, y, width and height in that order, matching the Rectangle
            // constructor; when it returns false, the buffer is ignored and location is null.
            if (nativeGetLocation(cPtr, array)) {
                location = new Rectangle(array[0], array[1], array[2], array[3]);
            } else {
                location = null;
            }
            // A side value outside the entries range throws IndexOutOfBoundsException.
            return new DetailedCroppedImageResult(bitmap, location, (ScanningSide) ScanningSide.getEntries().get(nativeGetSide(cPtr)));
        }
    }
}
