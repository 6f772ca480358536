/*
 * Downloads each listed resource concurrently over HTTP, writes it into the assets files folder
 * and hashes the written file with SHA-256. A single client, built with the given connect, write
 * and read timeouts, is shared by all downloads. Each download yields a result whose actual hash
 * is either the computed digest or an error message. Only results whose actual hash differs from
 * the expected one are returned, so an empty list means every file matched.
 */
package com.microblink.blinkid.core.resources

import android.content.Context
import com.microblink.blinkid.core.network.RequestTimeout
import com.microblink.blinkid.core.utils.PathUtilsKt.buildFilesPath
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.time.toJavaDuration

/**
 * Downloads resources and checks the hashes of the downloaded files.
 */
internal class ResourceDownloader(timeout: RequestTimeout) {

    /** The HTTP client used to download resources */
    private val client: OkHttpClient

    init {
        client = OkHttpClient.Builder()
            .connectTimeout(timeout.connectTimeout.toJavaDuration())
            .writeTimeout(timeout.writeTimeout.toJavaDuration())
            .readTimeout(timeout.readTimeout.toJavaDuration())
            .build()
    }

    /**
     * Downloads the provided resources and stores them into the assets folder.
     *
     * Returns the results whose actual hash doesn't match the expected one.
     */
    suspend fun downloadResources(
        resources: List<ResourceCheckResult>,
        context: Context,
        mbAssetsFolder: String,
        baseUrl: String,
    ): List<ResourceCheckResult> {
        val filesPath = buildFilesPath(context, mbAssetsFolder)
        val deferredResults = resources.map { resource ->
            CoroutineScope(Dispatchers.IO).async {
                val fileName = resource.fileName
                val expectedHash = resource.expectedHash
                // The file is fetched by its expected hash, not by its file name.
                val url = "$baseUrl/$expectedHash"

                // An error message is stored in the actualHash slot, so the final filter always
                // counts it as a mismatch.
                var lastError = "Empty response body"
                val request = Request.Builder().url(url).build()
                val response = client.newCall(request).execute()

                if (response.isSuccessful) {
                    // Only a length of exactly zero keeps the default error; an unknown length
                    // (-1) still goes on to the copy.
                    response.body!!.let { body ->
                        if (body.contentLength() != 0L) {
                            body.byteStream().use { inputStream ->
                                val tempFilePath = "${filesPath}/${fileName}"
                                try {
                                    FileOutputStream(tempFilePath).use { outputStream ->
                                        inputStream.copyTo(outputStream)
                                        outputStream.flush()
                                    }

                                    // The file is read back from disk so that the digest covers
                                    // exactly the bytes that were written.
                                    val fileStream = FileInputStream(tempFilePath)
                                    fileStream.use { fis ->
                                        val sha256 = ResourceChecker.computeSha256(fis)
                                        // This returns from the whole async block, so this path
                                        // skips both the close call and the error result below.
                                        return@async ResourceCheckResult(
                                            fileName = fileName,
                                            expectedHash = expectedHash,
                                            actualHash = sha256
                                        )
                                    }
                                } catch (e: IOException) {
                                    // This catch covers failures while writing and also while
                                    // reading the file back to hash it.
                                    lastError = "Failed to open $tempFilePath for writing!"
                                }
                            }
                        }
                    }
                } else {
                    // For example, a 404 response gives the message "Download request failed:
                    // 404".
                    lastError = "Download request failed: ${response.code}"
                }
                response.close()
                return@async ResourceCheckResult(
                    fileName = fileName,
                    expectedHash = expectedHash,
                    actualHash = lastError
                )
            }
        }
        // awaitAll waits for every download and rethrows the first failure; the comparison is a
        // plain string equality.
        return deferredResults.awaitAll().filter { it.expectedHash != it.actualHash }
    }
}
