/*
 * Pairs a resource file name with its expected and computed SHA-256 hashes.
 */
package com.microblink.blinkid.core.resources

/**
 * actualHash holds "file missing" when the file could not be opened.
 */
internal data class ResourceCheckResult(
    val fileName: String,
    val expectedHash: String,
    val actualHash: String
)
