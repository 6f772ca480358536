/*
 * Wraps a single Context, keeping the application context of whatever Context it is given.
 */
package com.microblink.blinkid.core.resources.ota.local;

import android.content.Context;

public final class OtaFileRepository {
    public final Context context;

    public OtaFileRepository(Context context) {
        this.context = context.getApplicationContext();
    }
}
