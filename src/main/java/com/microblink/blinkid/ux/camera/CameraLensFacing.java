package com.microblink.blinkid.ux.camera;

import M8.b;

import kotlin.enums.EnumEntries;

public enum CameraLensFacing {
    LensFacingBack,
    LensFacingFront;
    
    /**
     * Built once from values(); getEntries always returns this same instance.
     */
    private static final EnumEntries<CameraLensFacing> ENTRIES = b.i(values());

    public static EnumEntries<CameraLensFacing> getEntries() {
        return ENTRIES;
    }
}
