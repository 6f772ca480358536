/*
 * Lists eight failure kinds as constants; getEntries hands back one EnumEntries list built from
 * values() at class load, in declaration order.
 */
package com.microblink.blinkid.ux.utils;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ErrorReason {
    ErrorInvalidLicense,
    ErrorNetworkError,
    ErrorStepTimeoutExpired,
    ErrorInactivityTimeoutExpired,
    ErrorDocumentClassFiltered,
    ErrorSettingsValidationFailed,
    ErrorGetResultFailed,
    ErrorUnsupportedDocument;

    private static final EnumEntries<ErrorReason> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ErrorReason> getEntries() {
        return entries;
    }
}
