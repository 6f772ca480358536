package com.microblink.blinkid.core.license.baltazar

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

// Extension property to get the DataStore instance
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "com.microblink.blinkid.baltazar.preferences",
)

/**
 * Storage for persisting values related to communication between SDK and Baltazar based on
 * [androidx.datastore.preferences.core.Preferences].
 */
internal class BaltazarStorage(context: Context) {
    /**
     * Get application context to safely get DataStore instance.
     */
    private val appContext = context.applicationContext

    // Key used for storing last server response
    private val LAST_SERVER_RESPONSE_KEY = stringPreferencesKey("baltazar_last_server_response")

    // Key used for storing time of last server submit
    private val LAST_SERVER_SUBMIT_TIME_KEY = longPreferencesKey("baltazar_last_server_submit_time")

    // Key used for storing time of last server response
    private val LAST_SERVER_RESPONSE_TIME_KEY = longPreferencesKey("baltazar_last_server_response_time")

    /**
     * Get last stored server response.
     */
    suspend fun getLastServerResponse(): String? {
        // first() takes the current snapshot and stops collecting. The result is null until a
        // response has been stored.
        return appContext.dataStore.data
            .map { preferences ->
                preferences[LAST_SERVER_RESPONSE_KEY]
            }.first()
    }

    /**
     * Get time of last server response as epoch milliseconds.
     */
    suspend fun getLastServerResponseTime(): Long {
        // A missing entry reads as 0L, the epoch start, so a response that was never stored looks
        // older than any real timestamp.
        return appContext.dataStore.data
            .map { preferences ->
                preferences[LAST_SERVER_RESPONSE_TIME_KEY] ?: 0L
            }.first()
    }

    /**
     * Get time of last server submit as epoch milliseconds.
     */
    suspend fun getLastServerSubmitTime(): Long {
        // As with the response time, 0L means no submit has been recorded.
        return appContext.dataStore.data
            .map { preferences ->
                preferences[LAST_SERVER_SUBMIT_TIME_KEY] ?: 0L
            }.first()
    }

    /**
     * Store the last server response.
     */
    suspend fun storeLastServerResponse(response: String) = storeValue(LAST_SERVER_RESPONSE_KEY, response)

    /**
     * Store the time of the last server response.
     */
    suspend fun storeLastServerResponseTime(time: Long) = storeValue(LAST_SERVER_RESPONSE_TIME_KEY, time)

    /**
     * Store the time of the last server submit.
     */
    suspend fun storeLastServerSubmitTime(time: Long) = storeValue(LAST_SERVER_SUBMIT_TIME_KEY, time)

    /**
     * Store value.
     */
    suspend fun <T> storeValue(key: Preferences.Key<T>, value: T) {
        // edit runs as one atomic read-modify-write and suspends until the change is written to
        // disk, so a read made after this returns sees the new value.
        appContext.dataStore.edit { preferences ->
            preferences[key] = value
        }
    }
}
