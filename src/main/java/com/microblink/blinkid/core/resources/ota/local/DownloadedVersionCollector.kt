package com.microblink.blinkid.core.resources.ota.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that intercepts the emitted [Preferences] instances
 * and transforms them into the [String] that represents the downloaded version for a specific engine.
 *
 * Each transformed value is passed to the downstream [collector].
 */
class DownloadedVersionCollector(
    private val collector: FlowCollector<String>,
    private val key: Preferences.Key<String>,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A missing version reads as "0.0.0", so collectors always get a value before the first
        // store.
        val downloadedVersion = value[key] ?: "0.0.0"
        collector.emit(downloadedVersion)
    }
}
