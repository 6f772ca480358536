/*
 * Names the two aspect ratio choices, 16:9 and 4:3. They are also exposed as a Kotlin EnumEntries
 * list built once.
 */
package com.microblink.blinkid.ux.camera;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum DesiredAspectRatio {
    RATIO_16_9,
    RATIO_4_3;
    
    private static final EnumEntries<DesiredAspectRatio> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DesiredAspectRatio> getEntries() {
        return ENTRIES;
    }
}
