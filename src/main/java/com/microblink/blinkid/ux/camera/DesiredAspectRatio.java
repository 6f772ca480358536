package com.microblink.blinkid.ux.camera;

import M8.b;

import kotlin.enums.EnumEntries;

public enum DesiredAspectRatio {
    RATIO_16_9,
    RATIO_4_3;
    
    /**
     * Computed once at class load and shared by every getEntries call.
     */
    private static final EnumEntries<DesiredAspectRatio> ENTRIES = b.i(values());

    public static EnumEntries<DesiredAspectRatio> getEntries() {
        return ENTRIES;
    }
}
