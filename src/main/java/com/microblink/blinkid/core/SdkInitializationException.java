/*
 * Wraps an SdkInitError as an unchecked initialization exception that takes the error's message
 * and has no cause.
 */
package com.microblink.blinkid.core;

public final class SdkInitializationException extends InitializationException {
    public SdkInitializationException(SdkInitError error) {
        super(error.getMessage(), null);
    }
}
