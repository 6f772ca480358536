package com.microblink.blinkid.core.resources.ota.local

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.microblink.blinkid.core.resources.ota.model.OtaEngine
import com.microblink.blinkid.core.utils.MbLog
import kotlinx.coroutines.flow.Flow

/**
 * Repository that handles local storage operations for the OTA (Over-The-Air) update system.
 */
class OtaLocalRepository(context: Context) {
    /**
     * The application context is held so no shorter-lived context is retained.
     */
    private val context = context.applicationContext

    /** Preferences key for storing the [OtaEngine.EmbedderEngine] version */
    private val embedderVersionKey = stringPreferencesKey("latest_embedder_ota_downloaded_version")

    /** Preferences key for storing the [OtaEngine.TemplateEngine] version */
    private val templateVersionKey = stringPreferencesKey("latest_template_ota_downloaded_version")

    /** Preferences key for storing the [OtaEngine.DocumentKnowledgeEngine] version */
    private val docKnowledgeVersionKey = stringPreferencesKey("latest_doc_knowledge_ota_downloaded_version")

    /**
     * Returns the preferences key associated with the given [engine]
     */
    private fun getVersionKey(engine: OtaEngine) = when (engine) {
        // The when has no else branch, so a new OtaEngine case needs its own key here before this
        // compiles.
        OtaEngine.EmbedderEngine -> embedderVersionKey
        OtaEngine.TemplateEngine -> templateVersionKey
        OtaEngine.DocumentKnowledgeEngine -> docKnowledgeVersionKey
    }

    /**
     * The version of [engine]'s database stored last, "0.0.0" until one is stored
     */
    fun getDownloadedVersion(engine: OtaEngine): Flow<String> =
        DownloadedVersionMapFlow(context.otaDataStore.data, getVersionKey(engine))

    /**
     * Stores the provided version value for the given [engine]
     */
    suspend fun storeValue(engine: OtaEngine, version: String) {
        // Logs only when the ordinal of MbLog.logLevel is at least 2.
        if (MbLog.logLevel.ordinal >= 2) {
            Log.i(
                MbLog.tag("OtaLocalRepository"),
                "[OTA] Storing ${engine.displayName()} version=$version",
                null
            )
        }
        val versionKey = getVersionKey(engine)
        // edit replaces only this engine's version and leaves the other keys unchanged.
        context.otaDataStore.edit { prefs -> prefs[versionKey] = version }
    }
}
