package com.microblink.blinkid.core.image;

import com.microblink.blinkid.core.NativeLibraryLoader;

import java.nio.ByteBuffer;

/**
 * Represents a single frame of an image that can be processed by BlinkID
 */
public interface InputImage extends AutoCloseable {
    Companion COMPANION = Companion.INSTANCE;

    /**
     * Abstract base class for android input images using {@code camera2} or {@code CameraX} API
     */
    abstract class Camera2Like implements InputImage {
        /**
         * Zero means no native object is held, either never created or already released.
         */
        public long nativeHandle;

        public Camera2Like(int marker) {
            this();
        }

        /**
         * Throws the error that occurred while loading the native library, if there was one
         */
        private Camera2Like() {
            // Fails construction early, so no native method runs when the library did not load.
            Error loadError = NativeLibraryLoader.loadError;
            if (loadError != null) {
                throw loadError;
            }
        }

        private final native void nativeTerminate(long nativeHandle);

        @Override
        public final void close() {
            long nativeHandle = this.nativeHandle;
            // Resetting to zero makes close idempotent, so a later close or finalize does not
            // terminate the same handle twice.
            if (nativeHandle != 0L) {
                nativeTerminate(nativeHandle);
                this.nativeHandle = 0L;
            }
        }

        @Override
        public final void finalize() {
            // Releases the native object if the caller never closed the image.
            close();
        }

        public final native long nativeInit(int format, int width, int height, float fovX, float fovY,
                float principalPointX, float principalPointY, ByteBuffer yBuffer, int yRowStride, int yPixelStride,
                ByteBuffer uBuffer, int uRowStride, int uPixelStride, ByteBuffer vBuffer, int vRowStride,
                int vPixelStride);
    }

    final class CameraX extends InputImage.Camera2Like {
        public CameraX(int marker) {
            super(marker);
        }
    }

    final class Companion {
        public static final Companion INSTANCE = new Companion();

        private Companion() {}
    }
}
