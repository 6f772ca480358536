@file:JvmName("OtaLocalRepositoryKt")

package com.microblink.blinkid.core.resources.ota.local

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * Preferences DataStore holding the downloaded OTA versions.
 */
internal val Context.otaDataStore by preferencesDataStore(
    name = "com.microblink.ota.preferences"
)
