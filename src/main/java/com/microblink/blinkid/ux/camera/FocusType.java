package com.microblink.blinkid.ux.camera;

import M8.b;

import kotlin.enums.EnumEntries;

public enum FocusType {
    Auto,
    Fixed;
    
    /**
     * Cached once from values(); getEntries never rebuilds it.
     */
    private static final EnumEntries<FocusType> ENTRIES = b.i(values());

    public static EnumEntries<FocusType> getEntries() {
        return ENTRIES;
    }
}
