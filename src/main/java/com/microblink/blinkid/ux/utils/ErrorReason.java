package com.microblink.blinkid.ux.utils;

import enumsupport.ConversationUtils;

import kotlin.enums.EnumEntries;

public enum ErrorReason {
    ErrorInvalidLicense,
    ErrorNetworkError,
    ErrorStepTimeoutExpired,
    ErrorInactivityTimeoutExpired,
    ErrorDocumentClassFiltered,
    ErrorSettingsValidationFailed,
    ErrorGetResultFailed;

    /**
     * The cached entries keep declaration order, so reordering the constants shifts every
     * ordinal-based lookup.
     */
    private static final EnumEntries<ErrorReason> entries = ConversationUtils.entriesOf(values());

    public static EnumEntries<ErrorReason> getEntries() {
        return entries;
    }
}
