/*
 * Tells timeoutAnalysis what caused a timeout: a step or inactivity.
 */
package com.microblink.blinkid.ux.camera;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum TimeoutCause {
    Step,
    Inactivity;
    
    private static final EnumEntries<TimeoutCause> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TimeoutCause> getEntries() {
        return ENTRIES;
    }
}
