package com.microblink.blinkid.core.resources.ota.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents an engine's OTA data including the latest version and download URL.
 *
 * @property latestVersion The latest available version of the engine.
 * @property dbDownloadLink The URL to download the engine's database.
 */
@Serializable
data class Engine(
    @SerialName("latest_version")
    val latestVersion: String,
    @SerialName("db_download_link")
    val dbDownloadLink: String,
)
