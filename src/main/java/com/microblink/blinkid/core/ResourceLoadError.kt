/*
 * Pairs a resource description with the result of loading it.
 */
package com.microblink.blinkid.core

/**
 * ResourceLoadErrors.message prints each entry as description, then loadResult.name.
 */
public data class ResourceLoadError(
    val description: String,
    val loadResult: ResourceLoadResult,
)
