/*
 * An unchecked InitializationException subtype that only passes its message and cause up the
 * chain, with nothing of its own.
 */
package com.microblink.blinkid.core;

public final class OtaResourceDownloadException extends InitializationException {
    public OtaResourceDownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
