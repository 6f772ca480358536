/*
 * An unchecked InitializationException subtype that only passes its message and cause up the
 * chain.
 */
package com.microblink.blinkid.core;

public final class CorruptedAssetsException extends InitializationException {
    public CorruptedAssetsException(String message, Throwable cause) {
        super(message, cause);
    }
}
