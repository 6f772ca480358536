/*
 * An unchecked InitializationException subtype that only passes its message and cause up the
 * chain.
 */
package com.microblink.blinkid.core;

public final class ResourceDownloadException extends InitializationException {
    public ResourceDownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
