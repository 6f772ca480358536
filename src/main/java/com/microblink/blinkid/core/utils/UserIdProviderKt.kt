@file:JvmName("UserIdProviderKt")

package com.microblink.blinkid.core.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Special DataStore used to store local preferences which belong to the SDK.
 */
internal val Context.localDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "com.microblink.blinkid.sdk.userid.preferences"
)
