/*
 * Turns a native initialization-error handle into a Java SdkInitError. determineError first asks
 * native code for the top-level error kind. Kind 0 leads to a second query for the load-error
 * kind, which then either collects per-resource entries or reads a minimum memory figure. After
 * the error object is built, the handle is terminated, so every detail must be read before that
 * call.
 */
package com.microblink.blinkid.core;

import java.util.ArrayList;
import java.util.List;

public final class InitErrorBuilder {
    public static final InitErrorBuilder instance = new InitErrorBuilder();

    private InitErrorBuilder() {
    }

    /**
     * Each native method takes the same long handle. The determine methods return small integer
     * codes that determineError branches on. nativeGetResourceLoadEntry returns a description and
     * writes a result code into slot 0 of its int array.
     */
    private final native long nativeDetermineConcreteError(long initError);
    private final native long nativeDetermineConcreteInitializationError(long initError);
    private final native long nativeDetermineConcreteLoadError(long initError);
    private final native long nativeGetMinRequiredMemory(long initError);
    private final native long nativeGetNumResourceLoadErrorEntries(long initError);
    private final native String nativeGetResourceLoadEntry(long initError, long index, int[] resultOutput);
    private final native String nativeGetSettingsValidationErrorDescription(long initError);
    private final native void nativeTerminateInitError(long initError);

    public final SdkInitError determineError(long initErrorPointer) {
        SdkInitError error;
        // Code 0 means a load-level error that needs a second query, 1 a license error and 2 a
        // settings validation error; any other code throws.
        long nativeDetermineConcreteInitializationError = nativeDetermineConcreteInitializationError(initErrorPointer);
        if (nativeDetermineConcreteInitializationError == 0) {
            long nativeDetermineConcreteLoadError = nativeDetermineConcreteLoadError(initErrorPointer);
            if (nativeDetermineConcreteLoadError == 0) {
                long nativeGetNumResourceLoadErrorEntries = nativeGetNumResourceLoadErrorEntries(initErrorPointer);

                // The count is cast to int only to size the list, while the loop index stays long
                // to match the native index parameter.
                ArrayList<ResourceLoadError> entries = new ArrayList<>((int) nativeGetNumResourceLoadErrorEntries);
                for (long index = 0; index < nativeGetNumResourceLoadErrorEntries; index++) {
                    // Each entry gets a new one-element array that serves as an out-parameter for
                    // its result code.
                    int[] resultOutput = new int[1];
                    String description = nativeGetResourceLoadEntry(initErrorPointer, index, resultOutput);

                    // The code is used as a position in ResourceLoadResult's entries, so code 2
                    // picks the third declared constant; a code outside the list makes get throw.
                    ResourceLoadResult result = (ResourceLoadResult) ResourceLoadResult.getEntries().get(resultOutput[0]);
                    entries.add(new ResourceLoadError(description, result));
                }

                error = new SdkInitError.ResourceLoadErrors(entries);
            } else if (nativeDetermineConcreteLoadError == 1) {
                // Load-error code 1 means reserving memory failed, and the native minimum required
                // memory is stored in the error.
                long requiredMemory = nativeGetMinRequiredMemory(initErrorPointer);
                error = new SdkInitError.MemoryReserveError(requiredMemory);
            } else {
                throw new IllegalStateException("unhandled concrete error type");
            }
        } else if (nativeDetermineConcreteInitializationError == 1) {
            // A license error carries no details, so the shared singleton is used.
            error = SdkInitError.LicenseError.INSTANCE;
        } else if (nativeDetermineConcreteInitializationError == 2) {
            error = new SdkInitError.SettingsValidationError(nativeGetSettingsValidationErrorDescription(initErrorPointer));
        } else {
            throw new IllegalStateException("unhandled init error type");
        }

        // Runs only after the chosen branch has read all its details, so every native query sees
        // the handle before it is terminated.
        nativeTerminateInitError(initErrorPointer);

        return error;
    }
}
