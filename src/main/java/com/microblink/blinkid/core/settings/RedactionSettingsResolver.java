package com.microblink.blinkid.core.settings;

import android.os.Parcelable;

import com.microblink.blinkid.core.result.classinfo.DocumentClassInfo;

/**
 * Implementations must be Parcelable, so each needs its own writeToParcel and a CREATOR field.
 */
public interface RedactionSettingsResolver extends Parcelable {

    /**
     * Resolves the redaction settings for the given document.
     * <p>
     * @param documentClassInfo information about the document that is being processed
     * @return redaction settings for the provided document info
     */
    RedactionSettings resolve(DocumentClassInfo documentClassInfo);
}
