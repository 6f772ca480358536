/*
 * Names the two focus modes, automatic or fixed. getEntries returns a Kotlin EnumEntries list of
 * them, built once.
 */
package com.microblink.blinkid.ux.camera;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FocusType {
    Auto,
    Fixed;
    
    private static final EnumEntries<FocusType> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FocusType> getEntries() {
        return ENTRIES;
    }
}
