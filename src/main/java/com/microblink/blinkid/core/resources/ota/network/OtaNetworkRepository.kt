/*
 * Fetches OTA engine version metadata from an API and streams OTA asset files from a CDN through
 * OkHttp, running each blocking call on the IO dispatcher. Two separate clients are kept: one with
 * fixed timeouts for the version API, and one for CDN downloads whose timeouts come from the
 * RequestTimeout given to the constructor. Both suspend methods rethrow CancellationException and
 * turn every other failure into false or a failed Result after logging it. Version responses are
 * decoded with a lenient Json instance shared across calls.
 */
package com.microblink.blinkid.core.resources.ota.network

import com.microblink.blinkid.core.RemoteLicenseCheckException
import com.microblink.blinkid.core.network.RequestTimeout
import com.microblink.blinkid.core.resources.ota.model.OtaVersionsResponse
import com.microblink.blinkid.core.utils.MbLog
import java.io.InputStream
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.seconds
import kotlin.time.toJavaDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request

internal class OtaNetworkRepository(
    requestTimeout: RequestTimeout
) {
    companion object {
        private const val TAG = "OtaNetworkRepository"
    }

    private val json = Json {
        // if received json contains unknown keys
        ignoreUnknownKeys = true
    }

    /**
     * Version API client with fixed timeouts of 10 s to connect and 5 s for reads and writes,
     * unaffected by the constructor's requestTimeout.
     */
    private val apiClient = OkHttpClient.Builder().run {
        connectTimeout(10.seconds.toJavaDuration())
        readTimeout(5.seconds.toJavaDuration())
        writeTimeout(5.seconds.toJavaDuration())
        build()
    }

    /**
     * CDN client whose timeouts all come from the constructor argument, so asset downloads can be
     * given longer limits than the version API.
     */
    private val cdnClient = OkHttpClient.Builder().run {
        connectTimeout(requestTimeout.connectTimeout.toJavaDuration())
        writeTimeout(requestTimeout.writeTimeout.toJavaDuration())
        readTimeout(requestTimeout.readTimeout.toJavaDuration())
        build()
    }

    /**
     * Downloads an OTA asset file from CDN and processes it with [consumer].
     *
     * @param url Full download URL.
     * @param consumer Suspending function that receives the [InputStream] and reports whether processing succeeded.
     * @return `true` if the download and processing both succeeded, `false` otherwise.
     */
    suspend fun downloadOtaFile(
        url: String,
        consumer: suspend (InputStream) -> Boolean
    ): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                Request.Builder().run {
                    url(url)

                    // use closes the response on every branch, including when the consumer throws.
                    cdnClient.newCall(build()).execute().use { response ->
                        if (!response.isSuccessful) {
                            MbLog.i(TAG) { "[OTA] CDN download failed: HTTP ${response.code} for $url" }
                            false
                        } else {
                            val body = response.body
                            if (body == null) {
                                MbLog.i(TAG) { "[OTA] CDN download failed: null response body for $url" }
                                false
                            } else if(body.contentLength() == 0L) {
                                MbLog.i(TAG) { "[OTA] CDN download failed: empty response body for $url" }
                                false
                            } else {
                                // The consumer's Boolean becomes the method's result, and the
                                // stream is closed as soon as it returns, so the consumer must
                                // finish reading before returning.
                                body.byteStream().use { stream ->
                                    consumer(stream)
                                }
                            }
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so that coroutine cancellation propagates; otherwise the Throwable
                // branch below would swallow it and return false.
                throw e
            } catch (t: Throwable) {
                // Any other error, including one thrown by the consumer, is logged and reported as
                // false.
                MbLog.i(TAG, t) { "[OTA] CDN download failed for $url" }
                false
            }
        }
    }

    /**
     * Fetches version metadata for all engines from the OTA API.
     *
     * @param otaApiUrl Base URL of the OTA API.
     * @param genericVersion BlinkID generic version string.
     * @return Parsed [OtaVersionsResponse], or a failed [Result] holding a [RemoteLicenseCheckException] if the request failed.
     */
    suspend fun fetchEngineVersions(
        otaApiUrl: String,
        genericVersion: String,
    ): Result<OtaVersionsResponse> {
        val url = "${otaApiUrl}/api/v1/versions?generic_version=$genericVersion"

        MbLog.i(TAG) { "[OTA] Fetching engine versions from OTA API: GET $url" }

        val request = Request.Builder().run {
            url(url)
            method("GET", null)
            build()
        }

        return withContext(Dispatchers.IO) {
            try {
                apiClient.newCall(request).execute().use { response ->
                    val responseBody = response.body?.string().orEmpty()
                    if (!response.isSuccessful || responseBody.isBlank()) {
                        MbLog.i(TAG) { "[OTA] OTA API request failed: HTTP ${response.code}, empty=${responseBody.isBlank()}" }
                        // Thrown inside the try so that the catch below passes this exception
                        // through unchanged as the failure.
                        throw RemoteLicenseCheckException(
                            "Unable to do remote OTA resource check - Response failed or empty",
                            null
                        )
                    }

                    // Unknown keys are ignored, but malformed JSON or missing required fields
                    // throw, and the catch below wraps that error.
                    val result = json.decodeFromString(
                        OtaVersionsResponse.serializer(), responseBody
                    )

                    MbLog.i(TAG) { "[OTA] OTA API response received: embedder=${result.embedderEngine.latestVersion}, " +
                            "template=${result.templateEngine.latestVersion}, " +
                            "documentKnowledge=${result.documentKnowledgeEngine.latestVersion}" }

                    Result.success(result)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                MbLog.i(TAG, t) { "[OTA] OTA API request failed" }
                // Any error that is not already a RemoteLicenseCheckException is replaced by a new
                // one, with the original throwable only logged and not passed on, so callers only
                // ever see this exception type.
                Result.failure(
                    t as? RemoteLicenseCheckException ?: RemoteLicenseCheckException(
                        "Unable to do OTA resource check - Check status response failed",
                        null
                    )
                )
            }
        }
    }
}
