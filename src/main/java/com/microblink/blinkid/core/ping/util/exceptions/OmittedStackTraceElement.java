/*
 * Marker for hidden frames. It wraps a synthetic frame with class "...", a method text built from
 * the count, no file and line -1, and keeps the count.
 */
package com.microblink.blinkid.core.ping.util.exceptions;

import app.background.ToStringHelper;

final class OmittedStackTraceElement extends IntermediateStackTraceElement {
    public final int omittedCount;

    public OmittedStackTraceElement(int omittedCount) {
        super(new StackTraceElement("...", ToStringHelper.concat("<", omittedCount, " frames omitted>"), null, -1));
        this.omittedCount = omittedCount;
    }
}
