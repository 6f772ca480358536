package com.microblink.blinkid.core.resources.ota.model

/**
 * Represents a single OTA resource.
 *
 * @property engine The engine this resource belongs to.
 * @property version The version string of the resource.
 * @property downloadUrl The URL to download the resource from.
 * @property fileName The file name of this resource.
 */
data class OtaResource(
    val engine: OtaEngine,
    val version: String,
    val downloadUrl: String,
    val fileName: String,
)
