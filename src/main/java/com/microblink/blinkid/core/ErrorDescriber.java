/*
 * Turns resource check results into a text report with one line per result; it has one static
 * method plus an eagerly created instance and a private constructor.
 */
package com.microblink.blinkid.core;

import com.microblink.blinkid.core.resources.ResourceCheckResult;

import java.util.List;

public final class ErrorDescriber {
    public static final ErrorDescriber instance = new ErrorDescriber();

    private ErrorDescriber() {
    }

    /**
     * An entry with file a.bin, expected x and actual y gives the line a.bin expected hash is 'x',
     * but actual is 'y' and a newline; an empty list gives an empty string.
     */
    public static String describe(List<ResourceCheckResult> failedHashes) {
        StringBuilder sb = new StringBuilder();
        for (ResourceCheckResult entry : failedHashes) {
            sb.append(entry.getFileName());
            sb.append(" expected hash is '");
            sb.append(entry.getExpectedHash());
            sb.append("', but actual is '");
            sb.append(entry.getActualHash());
            sb.append("'\n");
        }
        return sb.toString();
    }
}
