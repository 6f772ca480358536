/*
 * Declares four constants and, once at class load, caches their declaration-order list, so
 * getEntries returns the same EnumEntries every call.
 */
package com.microblink.blinkid.ux.utils;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum BlinkIdExtractionMode {
    FullDocument,
    BarcodeOnly,
    DocumentWithBarcode,
    DocumentWithMrz;

    private static final EnumEntries<BlinkIdExtractionMode> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BlinkIdExtractionMode> getEntries() {
        return entries;
    }
}
