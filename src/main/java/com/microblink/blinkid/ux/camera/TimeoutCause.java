package com.microblink.blinkid.ux.camera;

import M8.b;

import kotlin.enums.EnumEntries;

/**
 * Passed to ImageAnalyzer.timeoutAnalysis to tell which timeout fired.
 */
public enum TimeoutCause {
    Step,
    Inactivity;
    
    private static final EnumEntries<TimeoutCause> ENTRIES = b.i(values());

    public static EnumEntries<TimeoutCause> getEntries() {
        return ENTRIES;
    }
}
