/*
 * Base of the two element kinds used during trimming. It wraps a StackTraceElement and reuses its
 * toString, so printed output matches the wrapped frame.
 */
package com.microblink.blinkid.core.ping.util.exceptions;

abstract class IntermediateStackTraceElement {
    public final StackTraceElement stackTraceElement;

    public IntermediateStackTraceElement(StackTraceElement stackTraceElement) {
        this.stackTraceElement = stackTraceElement;
    }

    @Override
    public final String toString() {
        String stackTraceElement = this.stackTraceElement.toString();
        return stackTraceElement;
    }
}
