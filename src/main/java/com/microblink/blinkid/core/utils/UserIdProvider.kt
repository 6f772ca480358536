package com.microblink.blinkid.core.utils

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import java.util.UUID

/**
 * Provider of the local, anonymized user ID.
 */
object UserIdProvider {

    /**
     * Renaming this key makes previously stored IDs unreachable, so a new ID would be generated.
     */
    private val USER_ID_KEY = stringPreferencesKey("user_id")

    /**
     * Retrieves the local, anonymized user ID.
     *
     * If the user ID does not exist, a new and random one will be generated, stored, and returned.
     *
     * @param context The context used for accessing the user ID preferences.
     * @return The local, anonymized user ID.
     */
    suspend fun getUserId(context: Context): String {
        // Takes a single snapshot of the preferences rather than observing later changes.
        val existingUserId: String? = context.localDataStore.data
            .map { preferences -> preferences[USER_ID_KEY] }
            .first()

        if (existingUserId != null) {
            return existingUserId
        }

        // Once stored, this ID is returned by every later call until the SDK preferences are
        // cleared.
        val newUserId = UUID.randomUUID().toString()
        context.localDataStore.edit { preferences ->
            preferences[USER_ID_KEY] = newUserId
        }

        return newUserId
    }
}
