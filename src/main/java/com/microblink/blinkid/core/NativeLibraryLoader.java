/*
 * Loads the native library once, when the class initializes, and logs a debug note before the
 * load. If System.loadLibrary throws an Error, the code logs it and stores it in loadError instead
 * of rethrowing it. The class still initializes either way, so callers check that field, where
 * null means the load succeeded.
 */
package com.microblink.blinkid.core;

import android.util.Log;

import com.microblink.blinkid.core.utils.MbLog;

public final class NativeLibraryLoader {
    public static final NativeLibraryLoader instance = new NativeLibraryLoader();

    static {
        // debug output only at log level ordinal 3 and above
        if (MbLog.logLevel.ordinal() >= 3) {
            Log.d(MbLog.tag("NativeLibraryLoader"), "Loading native library libBlinkID.so", null);
        }
    }

    public static final Error loadError;

    static {
        Error error = null;
        try {
            System.loadLibrary("BlinkID");
        } catch (Error e) {
            // error output at log level ordinal 1 and above
            if (MbLog.logLevel.ordinal() >= 1) {
                Log.e(MbLog.tag("NativeLibraryLoader"), "Error loading native library libBlinkID.so!", e);
            }
            error = e;
        }
        loadError = error;
    }

    private NativeLibraryLoader() {
    }
}
