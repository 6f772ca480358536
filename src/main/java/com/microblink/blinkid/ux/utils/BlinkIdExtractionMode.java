package com.microblink.blinkid.ux.utils;

import enumsupport.ConversationUtils;

import kotlin.enums.EnumEntries;

public enum BlinkIdExtractionMode {
    FullDocument,
    BarcodeOnly,
    DocumentWithBarcode,
    DocumentWithMrz;

    /**
     * Built once from values(), so getEntries always returns the same shared list, in declaration
     * order.
     */
    private static final EnumEntries<BlinkIdExtractionMode> entries = ConversationUtils.entriesOf(values());

    public static EnumEntries<BlinkIdExtractionMode> getEntries() {
        return entries;
    }
}
