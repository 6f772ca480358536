/*
 * Names the lens to use, back or front. getEntries returns a Kotlin EnumEntries list of them,
 * built once at class load.
 */
package com.microblink.blinkid.ux.camera;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum CameraLensFacing {
    LensFacingBack,
    LensFacingFront;
    
    private static final EnumEntries<CameraLensFacing> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CameraLensFacing> getEntries() {
        return ENTRIES;
    }
}
