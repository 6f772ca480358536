/*
 * An abstract unchecked base for initialization failures that passes its message and cause to
 * RuntimeException.
 */
package com.microblink.blinkid.core;

public abstract class InitializationException extends RuntimeException {
    public InitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
