package com.microblink.blinkid.core.resources.usecase

/** The resolved resource directory paths.
 *
 *  @property resourcesPath Path to the resolved resources directory.
 *  @property otaPath Path to the OTA directory.
 */
internal data class ResolvedResourcePaths(
    val resourcesPath: String,
    val otaPath: String,
)
