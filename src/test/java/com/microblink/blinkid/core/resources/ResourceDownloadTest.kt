/*
 * Runs the SDK's resource downloads against a local ResourceServer, which serves fixed bytes per
 * path and logs the requests it gets. The OTA test builds UpdateOtaResourcesUseCase from network,
 * local and file repositories, serves a versions document and three engine databases, and checks
 * the saved files and recorded versions. It then checks that an up-to-date second check fetches
 * only the versions, and that a failed download leaves the stored version unchanged. The other
 * test serves resource bytes that don't match the manifest hash and expects ResourceChecker to
 * throw a message naming both digests.
 */
package com.microblink.blinkid.core.resources

import com.microblink.blinkid.core.OtaResourceDownloadException
import com.microblink.blinkid.core.ResourceDownloadException
import com.microblink.blinkid.core.network.RequestTimeout
import com.microblink.blinkid.core.resources.ota.local.OtaFileRepository
import com.microblink.blinkid.core.resources.ota.local.OtaLocalRepository
import com.microblink.blinkid.core.resources.ota.model.OtaEngine
import com.microblink.blinkid.core.resources.ota.network.OtaNetworkRepository
import com.microblink.blinkid.core.resources.ota.usecase.UpdateOtaResourcesUseCase
import com.microblink.blinkid.core.settings.OtaResourcesConfig
import com.microblink.blinkid.core.settings.ResourcesConfig
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.ResourceServer

/** Resources and over-the-air engine databases fetched from the resource servers into local storage. */
@RunWith(RobolectricTestRunner::class)
class ResourceDownloadTest {
    /**
     * The application's filesDir is where the downloaded files are checked.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each engine's download link points back at this server's /cdn path, with the version in the
     * path, so a new version number also changes the link the SDK fetches.
     */
    private fun versions(server: ResourceServer, embedder: String, template: String, knowledge: String) = """
        {"embedder_engine": {"latest_version": "$embedder", "db_download_link": "${server.url()}/cdn/embedder-$embedder"},
         "template_engine": {"latest_version": "$template", "db_download_link": "${server.url()}/cdn/template-$template"},
         "document_knowledge_engine": {"latest_version": "$knowledge", "db_download_link": "${server.url()}/cdn/knowledge-$knowledge"},
         "notice": "keys the SDK does not know are ignored"}
    """.toByteArray()

    @Test
    fun otaUpdateDownloadsNewerEngineDatabasesAndStoresTheirVersions() {
        ResourceServer(0).use { server ->
            // the SDK asks for the versions that go with its engine's version
            server.put("/api/v1/versions?generic_version=1.0.0", versions(server, "2.0.0", "2.0.0", "2.1.0"))
            // The paths match the links that versions() builds for 2.0.0, 2.0.0 and 2.1.0.
            val databases = mapOf(
                "/cdn/embedder-2.0.0" to "embedder database 2.0.0",
                "/cdn/template-2.0.0" to "template database 2.0.0",
                "/cdn/knowledge-2.1.0" to "knowledge database 2.1.0",
            )
            databases.forEach { (path, content) -> server.put(path, content.toByteArray()) }
            // The "ota" folder name here is the folder under filesDir that the assertions below
            // read.
            val config = OtaResourcesConfig(true, true, server.url(), "ota", RequestTimeout.DEFAULT)
            val localRepository = OtaLocalRepository(app)
            val useCase = UpdateOtaResourcesUseCase(
                networkRepository = OtaNetworkRepository(requestTimeout = config.requestTimeout),
                localRepository = localRepository,
                fileRepository = OtaFileRepository(app),
            )

            // runBlocking waits until the suspend call has finished every download.
            runBlocking { useCase.downloadOtaResourcesIfNeeded(config, "1.0.0") }

            val folder = File(app.filesDir, "ota")
            // Each database is saved under a fixed file name, whatever path its link has.
            assertEquals("embedder database 2.0.0", File(folder, "serialized-embedder-database.bin").readText())
            assertEquals("template database 2.0.0", File(folder, "template-database.zzip").readText())
            assertEquals("knowledge database 2.1.0", File(folder, "knowledge-database.zzip").readText())
            // first() reads the flow's current value, which is the version recorded after the
            // download.
            assertEquals("2.1.0", runBlocking { localRepository.getDownloadedVersion(OtaEngine.DocumentKnowledgeEngine).first() })

            // up to date: the next check downloads nothing
            val before = server.requests().size
            runBlocking { useCase.downloadOtaResourcesIfNeeded(config, "1.0.0") }
            // drop(before) keeps only this run's requests, so the exact list shows that no
            // database was fetched again.
            assertEquals(listOf("GET /api/v1/versions?generic_version=1.0.0"), server.requests().drop(before))

            // a newer template database that the CDN does not have fails the strict update and keeps the old one
            server.put("/api/v1/versions?generic_version=1.0.0", versions(server, "2.0.0", "3.0.0", "2.1.0"))
            // runCatching around runBlocking captures the thrown exception, and exceptionOrNull is
            // null if the update succeeded.
            val failure = runCatching { runBlocking { useCase.downloadOtaResourcesIfNeeded(config, "1.0.0") } }.exceptionOrNull()
            // The failure's toString is the assertion message, so a wrong exception type shows up
            // in the output.
            assertTrue(failure.toString(), failure is OtaResourceDownloadException)
            // The message names the file and the engine and ends with a newline.
            assertEquals("template-database.zzip for TemplateEngine database is missing or corrupted.\n", failure!!.message)
            // The stored template version stays at 2.0.0 rather than the 3.0.0 that was offered.
            assertEquals("2.0.0", runBlocking { localRepository.getDownloadedVersion(OtaEngine.TemplateEngine).first() })
        }
    }

    @Test
    fun aDownloadedResourceWhoseDigestDoesNotMatchTheManifestIsRefused() {
        ResourceServer(0).use { server ->
            val fileName = "Model_02957b97.strop"
            // getValue throws if the manifest has no entry for this file name.
            val expected = ResourceManifest.fileHashes.getValue(fileName)
            val served = "not the model the manifest names".toByteArray()
            // the resource service serves each file under its expected digest
            server.put("/$expected", served)
            // Resources are saved under the "resources" folder of filesDir, which is where the
            // last assertion reads.
            val config = ResourcesConfig(true, server.url(), "resources", RequestTimeout.DEFAULT)

            // The same runCatching pattern captures the download failure instead of letting it end
            // the test.
            val failure = runCatching { runBlocking { ResourceChecker.downloadResourcesIfNeeded(app, config) } }.exceptionOrNull()

            assertTrue(failure.toString(), failure is ResourceDownloadException)
            // Lowercase hex of the SHA-256 of the served bytes, two digits per byte, which the
            // assertion expects in the message.
            val actual = MessageDigest.getInstance("SHA-256").digest(served).joinToString("") { "%02x".format(it) }
            // contains is used because the message may report other files as well.
            assertTrue(failure!!.message!!.contains("$fileName expected hash is '$expected', but actual is '$actual'\n"))
            // The rejected file is still on disk, holding exactly the bytes that were served.
            assertArrayEquals(served, File(app.filesDir, "resources/$fileName").readBytes())
        }
    }
}
