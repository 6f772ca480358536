/*
 * One trimming step: it takes intermediate elements and returns the resulting list.
 */
package com.microblink.blinkid.core.ping.util.exceptions;

import java.util.List;

interface StackTraceTrimmingStrategy {
    List<IntermediateStackTraceElement> trim(List<IntermediateStackTraceElement> list);
}
