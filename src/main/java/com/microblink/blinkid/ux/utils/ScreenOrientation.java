/*
 * Declares five orientation constants and exposes them through getEntries as one EnumEntries list
 * built once from values().
 */
package com.microblink.blinkid.ux.utils;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ScreenOrientation {
    Unknown,
    Portrait,
    LandscapeRight,
    ReversePortrait,
    LandscapeLeft;

    private static final EnumEntries<ScreenOrientation> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ScreenOrientation> getEntries() {
        return entries;
    }
}
