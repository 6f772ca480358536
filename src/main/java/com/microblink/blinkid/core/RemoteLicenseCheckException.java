/*
 * An unchecked InitializationException subtype that only passes its message and cause up the
 * chain.
 */
package com.microblink.blinkid.core;

public final class RemoteLicenseCheckException extends InitializationException {
    public RemoteLicenseCheckException(String message, Throwable cause) {
        super(message, cause);
    }
}
