package com.microblink.blinkid.core.resources

import android.content.Context
import com.microblink.blinkid.core.CorruptedAssetsException
import com.microblink.blinkid.core.ErrorDescriber
import com.microblink.blinkid.core.ResourceDownloadException
import com.microblink.blinkid.core.settings.ResourcesConfig
import com.microblink.blinkid.core.utils.PathUtilsKt.buildFilesPath
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.security.DigestInputStream
import java.security.MessageDigest

internal object ResourceChecker {

    /**
     * Validates all resources in the specified [folder] inside `assets/` do not have any corruption.
     *
     * @param context Android context
     * @param folder sub-folder inside `assets/`
     * @param excludedResources list of excluded resources (matched as case-insensitive prefixes)
     * @return [List] of [ResourceCheckResult]s whose [ResourceCheckResult.expectedHash] differs
     * from [ResourceCheckResult.actualHash]. An empty list means that all resources are valid.
     */
    suspend fun checkAssets(
        context: Context,
        folder: String,
        excludedResources: List<String> = listOf()
    ): List<ResourceCheckResult> {
        val filteredManifest = ResourceManifest.fileHashes.filterKeys { fileName ->
            excludedResources.none { fileName.startsWith(it, ignoreCase = true) }
        }

        val applicationAssets = context.assets
        return filteredManifest
            .map { (fileName, expectedHash) ->
                return@map CoroutineScope(Dispatchers.Default).async {
                    try {
                        val hash = computeSha256(inputStream = applicationAssets.open("$folder/$fileName"))
                        return@async ResourceCheckResult(fileName, expectedHash, hash)
                    } catch (fileMissingEx: IOException) {
                        return@async ResourceCheckResult(fileName, expectedHash, "file missing")
                    }
                }
            }
            .awaitAll()
            .filter { it.expectedHash != it.actualHash }
    }

    /**
     * Checks all the resources in the specified cache folder and returns the resources that don't
     * match the expected [ResourceCheckResult.expectedHash].
     *
     * @param context Android context
     * @param baseFilesFolder sub-folder inside `filesDir/` used for storing resources
     * @param excludedResources list of excluded resources (matched as case-insensitive prefixes)
     * @return [List] of [ResourceCheckResult]s whose [ResourceCheckResult.expectedHash] differs
     * from [ResourceCheckResult.actualHash]. An empty list means that all resources are valid.
     */
    suspend fun checkCachedResources(
        context: Context,
        baseFilesFolder: String,
        excludedResources: List<String>
    ): List<ResourceCheckResult> {
        val fullFilesPath = buildFilesPath(context, baseFilesFolder)
        // cleanup
        val folder = File(fullFilesPath)
        // A plain file at the cache path would block mkdirs, so it is deleted first. Failure to
        // delete or create throws IOException.
        if (folder.exists()) {
            if(!folder.isDirectory) {
                if (!folder.delete()) {
                    throw IOException("Unable to delete file $fullFilesPath which is expected to be folder!")
                }
            }
        }
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                throw IOException("Unable to create folder $fullFilesPath for caching runtime resources!")
            }
        }

        // Cached files are checked against the same manifest as bundled assets.
        return ResourceManifest.fileHashes
            .filterKeys { fileName ->
                excludedResources.none { fileName.startsWith(it, ignoreCase = true) }
            }
            .map { (fileName, expectedHash) ->
                return@map CoroutineScope(Dispatchers.Default).async {
                    try {
                        val hash = computeSha256(inputStream = FileInputStream("$fullFilesPath/$fileName"))
                        return@async ResourceCheckResult(fileName, expectedHash, hash)
                    } catch (fileMissingEx: IOException) {
                        return@async ResourceCheckResult(fileName, expectedHash, "file missing")
                    }
                }
            }
            .awaitAll()
            .filter { it.expectedHash != it.actualHash }
    }

    /**
     * Throws CorruptedAssetsException if any bundled asset is missing or has a different hash.
     */
    suspend fun validateBundledResources(context: Context, folder: String) {
        val corruptedFiles = checkAssets(context, folder, listOf())
        if (corruptedFiles.isNotEmpty()) {
            throw CorruptedAssetsException(
                ErrorDescriber.describe(corruptedFiles),
                null
            )
        }
    }

    suspend fun downloadResourcesIfNeeded(
        context: Context, resourcesConfig: ResourcesConfig
    ) {
        val folder = resourcesConfig.localFolder
        val corruptedOrMissingResources = ResourceChecker.checkCachedResources(context, folder, listOf())

        // When every cached file matches, no downloader is created and no network request is made.
        if (corruptedOrMissingResources.isEmpty()) {
            return
        }

        val resourceDownloader = ResourceDownloader(resourcesConfig.requestTimeout)

        // Only the mismatched or missing entries are passed to the downloader.
        val downloadErrors = resourceDownloader.downloadResources(
            resources = corruptedOrMissingResources,
            context = context,
            mbAssetsFolder = resourcesConfig.localFolder,
            baseUrl = resourcesConfig.serviceUrl
        )

        if (downloadErrors.isNotEmpty()) {
            throw ResourceDownloadException(
                ErrorDescriber.describe(downloadErrors),
                null
            )
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun computeSha256(inputStream: InputStream): String {
        // The given stream is always closed here, even on failure, so callers must pass a fresh
        // stream.
        return inputStream.use {
            val digest = MessageDigest.getInstance("SHA-256")
            DigestInputStream(it, digest).use {
                // 4 MiB buffer (4,194,304 bytes). The bytes read are discarded; only the digest
                // they update matters.
                val buffer = ByteArray(1024 * 1024 * 4)
                // reading the whole stream feeds the digest
                while (true) {
                    val read = it.read(buffer)
                    if (read == -1) break
                }
            }

            // Produces 64 lowercase hex characters for the 32-byte SHA-256 digest. toHexString
            // needs the ExperimentalStdlibApi opt-in.
            return digest.digest().toHexString()
        }
    }
}
