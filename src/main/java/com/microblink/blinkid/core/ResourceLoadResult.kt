package com.microblink.blinkid.core

/**
 * Why a resource file failed to load. Native code reports it by ordinal.
 */
enum class ResourceLoadResult {
    FileNotFound,
    FileCorrupted,
    UnsupportedVersion,
    ReadFailed,
}
