package com.microblink.blinkid.core.resources.ota.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [Flow] that maps the emitted [Preferences] to the downloaded version stored under [key].
 */
class DownloadedVersionMapFlow(private val upstream: Flow<Preferences>, private val key: Preferences.Key<String>) :
    Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        // Each upstream Preferences emission becomes exactly one version string downstream.
        upstream.collect(DownloadedVersionCollector(collector, key))
    }
}
