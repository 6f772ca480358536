/*
 * An unchecked InitializationException subtype that only passes its message and cause up the
 * chain.
 */
package com.microblink.blinkid.core;

public final class InvalidLicenseKeyException extends InitializationException {
    public InvalidLicenseKeyException(String message, Throwable cause) {
        super(message, cause);
    }
}
