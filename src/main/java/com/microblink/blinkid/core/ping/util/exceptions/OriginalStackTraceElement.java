/*
 * Wraps a real frame from a throwable's stack trace for the trimming steps.
 */
package com.microblink.blinkid.core.ping.util.exceptions;

final class OriginalStackTraceElement extends IntermediateStackTraceElement {
    public OriginalStackTraceElement(StackTraceElement stackTraceElement) {
        super(stackTraceElement);
    }
}
