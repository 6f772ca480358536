/*
 * Joins a file name onto the app's private files directory path with a single slash.
 */
package com.microblink.blinkid.core.utils;

import android.content.Context;

public abstract class PathUtilsKt {

    public static final String buildFilesPath(Context context, String file) {
        return context.getFilesDir().getAbsolutePath() + "/" + file;
    }
}
