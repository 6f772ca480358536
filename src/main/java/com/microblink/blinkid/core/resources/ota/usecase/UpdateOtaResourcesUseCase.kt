/*
 * Fetches the latest engine database versions from a service, works out which of three OTA
 * database files in a local cache folder are missing or outdated, downloads those in parallel, and
 * records the version of each file it stores. downloadOtaResourcesIfNeeded drives the flow: the
 * network fetch, then checkCachedOtaResources to prepare the cache directory and pick files, then
 * downloadOtaResources, which writes each file through a temp file and returns the ones that
 * failed. The per-engine version store in localRepository is shared state: it is read when
 * comparing versions and written only after a file is persisted. In strict mode a fetch failure or
 * any failed download throws; otherwise the method returns early or logs the failures and
 * continues.
 */
package com.microblink.blinkid.core.resources.ota.usecase

import com.microblink.blinkid.core.OtaResourceDownloadException
import com.microblink.blinkid.core.resources.ota.local.OtaFileRepository
import com.microblink.blinkid.core.resources.ota.local.OtaLocalRepository
import com.microblink.blinkid.core.resources.ota.model.OtaEngine
import com.microblink.blinkid.core.resources.ota.model.OtaResource
import com.microblink.blinkid.core.resources.ota.network.OtaNetworkRepository
import com.microblink.blinkid.core.settings.OtaResourcesConfig
import com.microblink.blinkid.core.utils.MbLog
import com.microblink.blinkid.core.utils.StringUtils
import com.microblink.blinkid.core.utils.PathUtilsKt.buildFilesPath
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.first

internal class UpdateOtaResourcesUseCase(
    private val networkRepository: OtaNetworkRepository,
    private val localRepository: OtaLocalRepository,
    private val fileRepository: OtaFileRepository
) {

    suspend fun downloadOtaResourcesIfNeeded(
        config: OtaResourcesConfig,
        apiKey: String
    ) {
        val remoteResult = networkRepository.fetchEngineVersions(
            config.serviceUrl,
            apiKey
        )

        // In strict mode getOrThrow rethrows the fetch failure; in non-strict mode getOrNull gives
        // null, and the elvis return ends the update without touching the cache.
        val response = if (config.strict) {
            remoteResult
                .getOrThrow()
        } else {
            remoteResult
                .getOrNull()
        } ?: return

        // These fixed file names serve both as the names checked in the cache and as download
        // targets, so renaming one makes an existing cached file count as missing and download
        // again.
        val ota = listOf(
            OtaResource(
                engine = OtaEngine.EmbedderEngine,
                version = response.embedderEngine.latestVersion,
                downloadUrl = response.embedderEngine.dbDownloadLink,
                fileName = "serialized-embedder-database.bin"
            ),
            OtaResource(
                engine = OtaEngine.TemplateEngine,
                version = response.templateEngine.latestVersion,
                downloadUrl = response.templateEngine.dbDownloadLink,
                fileName = "template-database.zzip"
            ),
            OtaResource(
                engine = OtaEngine.DocumentKnowledgeEngine,
                version = response.documentKnowledgeEngine.latestVersion,
                downloadUrl = response.documentKnowledgeEngine.dbDownloadLink,
                fileName = "knowledge-database.zzip"
            )
        )

        ota.forEach { file ->
            MbLog.i("UpdateOtaResourcesUseCase", "[OTA] Remote ${file.engine.displayName()}: version=${file.version}, downloadUrl=${file.downloadUrl}")
        }

        // Only the resources returned here are downloaded; an empty result means every file exists
        // locally with a version that is not older than the remote one.
        val filesToUpdate =
            checkCachedOtaResources(
                config.localFolder,
                ota
            )

        if (filesToUpdate.isEmpty()) {
            MbLog.i("UpdateOtaResourcesUseCase", "[OTA] All OTA resources are up to date, skipping download")
            return
        }

        MbLog.i("UpdateOtaResourcesUseCase", "[OTA] ${filesToUpdate.size} OTA resource(s) require update: ${filesToUpdate.joinToString(", ") { "${it.engine.displayName()} \"${it.fileName}\" v${it.version}" }}")

        MbLog.i("UpdateOtaResourcesUseCase", "[OTA] Fetching OTA files from CDN")
        val failedOtaDownloads =
            downloadOtaResources(
                config.localFolder,
                filesToUpdate
            )

        // Thrown only after all downloads have finished, so resources that succeeded are already
        // on disk with their versions stored, even though the call fails.
        if (config.strict && failedOtaDownloads.isNotEmpty()) {
            MbLog.i("UpdateOtaResourcesUseCase", "[OTA] Failed to download OTA resources: ${failedOtaDownloads.joinToString { "${it.engine.displayName()} \"${it.fileName}\" v${it.version}" }}")
            // The message has one line per failed resource, naming its file and engine.
            val message = StringBuilder()
            for (otaFile in failedOtaDownloads) {
                message.append(otaFile.fileName)
                message.append(" for ")
                message.append(otaFile.engine)
                message.append(" database is missing or corrupted.\n")
            }
            throw OtaResourceDownloadException(message.toString(), null)
        }

        // Reached when nothing failed in either mode, or in non-strict mode with failures, which
        // are only logged.
        if (failedOtaDownloads.isEmpty()) {
            MbLog.i("UpdateOtaResourcesUseCase", "[OTA] OTA files downloaded and persisted successfully")
        } else {
            MbLog.i("UpdateOtaResourcesUseCase", "[OTA] Non-strict mode: continuing after failed OTA downloads: ${failedOtaDownloads.joinToString { "${it.engine.displayName()} \"${it.fileName}\" v${it.version}" }}")
        }
    }

    private suspend fun checkCachedOtaResources(
        localFolder: String,
        ota: List<OtaResource>
    ): List<OtaResource> {
        // The cache location has to be a directory; replace a plain file and create it if missing
        val cachePath = buildFilesPath(fileRepository.context, localFolder)
        val cacheDir = File(cachePath)
        if (cacheDir.exists() && !cacheDir.isDirectory) {
            MbLog.i("OtaFileRepository", "[OTA] OTA cache path exists as file, deleting: $cachePath")
            // A failed delete or mkdirs throws an IOException that nothing here catches, so it
            // leaves downloadOtaResourcesIfNeeded in non-strict mode as well.
            if (!cacheDir.delete()) {
                throw IOException("Unable to delete file $cachePath which is expected to be folder!")
            }
        }
        if (!cacheDir.exists()) {
            MbLog.i("OtaFileRepository", "[OTA] Creating OTA cache directory: $cachePath")
            if (!cacheDir.mkdirs()) {
                throw IOException("Unable to create folder $cachePath for caching runtime resources!")
            }
        }

        return ota.mapNotNull { otaFile ->
            val localFile = File(buildFilesPath(fileRepository.context, localFolder), otaFile.fileName)
            // A missing file forces a download whatever version is stored, so a deleted cache file
            // is restored even when the store says it is current.
            if (!localFile.isFile) {
                MbLog.i("UpdateOtaResourcesUseCase", "[OTA] ${otaFile.engine.displayName()}: local file missing (${otaFile.fileName}), download required")
                return@mapNotNull otaFile
            }

            val localVersion =
                localRepository.getDownloadedVersion(otaFile.engine).first()

            // Only a positive comparison result, meaning the remote version is newer, triggers an
            // update; a zero or negative result keeps the cached file.
            val remoteVersionIsHigher = StringUtils.compareVersionStrings(otaFile.version, localVersion) > 0
            MbLog.i("UpdateOtaResourcesUseCase", "[OTA] ${otaFile.engine.displayName()}: remote=${otaFile.version}, stored=$localVersion, updateRequired=$remoteVersionIsHigher")

            otaFile.takeIf { remoteVersionIsHigher }
        }
    }

    private suspend fun downloadOtaResources(
        localFolder: String,
        filesToUpdate: List<OtaResource>
    ): List<OtaResource> =
        filesToUpdate
            .map { otaFile ->
                CoroutineScope(Dispatchers.IO).async {
                    MbLog.i("UpdateOtaResourcesUseCase", "[OTA] Downloading ${otaFile.engine.displayName()} from CDN: ${otaFile.downloadUrl}")
                    val otaFileDownloaded =
                        networkRepository.downloadOtaFile(
                            otaFile.downloadUrl
                        ) { stream ->
                            val localFile = File(buildFilesPath(fileRepository.context, localFolder), otaFile.fileName)
                            // Writing to a ".tmp" sibling first leaves the cached file intact
                            // until the copy completes; the old file is deleted only after the new
                            // content is fully written.
                            val tempFile = File(localFile.path + ".tmp")
                            try {
                                FileOutputStream(tempFile).use { output ->
                                    stream.copyTo(output)
                                    output.flush()
                                }
                                // The existing file is deleted before the rename because
                                // File.renameTo may fail when the target already exists.
                                if (localFile.isFile) {
                                    MbLog.i("OtaFileRepository", "[OTA] Deleting stale OTA file: ${otaFile.fileName} (${otaFile.engine.displayName()}, version=${otaFile.version})")
                                    localFile.delete()
                                }
                                if (!tempFile.renameTo(localFile)) {
                                    throw IOException("Unable to move ${tempFile.absolutePath} to ${localFile.absolutePath}")
                                }
                                MbLog.i("OtaFileRepository", "[OTA] Persisted ${otaFile.engine.displayName()} version=${otaFile.version} to ${localFile.absolutePath}")
                                true
                            } catch (e: IOException) {
                                tempFile.delete()
                                MbLog.i("OtaFileRepository", "[OTA] Failed to persist ${otaFile.engine.displayName()} to ${localFile.absolutePath}", e)
                                false
                            }
                        }

                    // A failure returns the resource itself and a success returns null, so
                    // filterNotNull after awaitAll leaves exactly the failed resources.
                    if (!otaFileDownloaded) {
                        MbLog.i("UpdateOtaResourcesUseCase", "[OTA] CDN download failed for ${otaFile.engine.displayName()}")
                        otaFile
                    } else {
                        // The version is stored only after the file is persisted, so the next run
                        // compares against a version that is actually on disk.
                        localRepository.storeValue(
                            otaFile.engine,
                            otaFile.version
                        )
                        null
                    }
                }
            }
            .awaitAll()
            .filterNotNull()
}
