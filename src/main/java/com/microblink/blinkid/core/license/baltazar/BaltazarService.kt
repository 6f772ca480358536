/*
 * Sends a license status check as a JSON POST and hands back the HTTP status code with the raw
 * response text. checkStatus serializes a BaltazarRequest with kotlinx.serialization, runs the
 * blocking OkHttp call on the IO dispatcher, and wraps the reply in a BaltazarResponse. A non-2xx
 * status or a zero-length body raises RemoteLicenseCheckException instead. The companion's
 * statusUrl and HTTP client are shared by every call, so a change to statusUrl affects all later
 * checks.
 */
package com.microblink.blinkid.core.license.baltazar

import com.microblink.blinkid.core.RemoteLicenseCheckException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal abstract class BaltazarService {

    companion object {

        /**
         * Read afresh on each checkStatus call, so it must be set before the call it should apply
         * to.
         */
        var statusUrl: String = "https://license-check.example/api/v2/status/check"
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

        /**
         * One client is reused for all checks. A connect stall over 10 seconds, or a write or read
         * stall over 5 seconds, makes execute throw an IOException.
         */
        private val httpClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build()

        /**
         * Moves to Dispatchers.IO because execute blocks the thread. The result type is
         * BaltazarResponse, taken from the labelled return below.
         */
        suspend fun checkStatus(request: BaltazarRequest) =
            withContext(Dispatchers.IO) {
                val okhttpReq = Request.Builder()
                    .url(statusUrl)
                    .post(
                        Json.encodeToString(
                            BaltazarRequest.serializer(),
                            request
                        ).toRequestBody(JSON_MEDIA_TYPE)
                    )
                    .build()

                // use closes the response on both the throwing and returning paths, which frees
                // the connection.
                httpClient.newCall(okhttpReq).execute().use { response ->
                    // An unsuccessful status or an empty body fails the check
                    if (!response.isSuccessful || response.body!!.contentLength() == 0L) {
                        throw RemoteLicenseCheckException(
                            "Unable to do remote licence check - Check status response failed",
                            null
                        )
                    }

                    // Reached only for codes 200 to 299, so httpStatus is always a success code
                    // here. A body of unknown length reports -1 and still gets through. string()
                    // reads the body once, in full.
                    return@withContext BaltazarResponse(
                        httpStatus = response.code,
                        jsonString = response.body!!.string()
                    )
                }
            }

        /**
         * With the default Json settings, a platform left at "ANDROID" is not written into the
         * request body.
         */
        @Serializable
        class BaltazarRequest(
            val sdkName: String,
            val sdkVersion: String,
            val licenseId: String,
            val licensee: String,
            val applicationIds: Array<String>,
            val packageName: String,
            val platform: String = "ANDROID",
        ) {

            /**
             * platform takes no part in this comparison, and hashCode leaves it out too.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is BaltazarRequest) return false
                if (sdkName != other.sdkName) return false
                if (sdkVersion != other.sdkVersion) return false
                if (licenseId != other.licenseId) return false
                if (licensee != other.licensee) return false
                if (applicationIds != other.applicationIds) return false
                if (packageName != other.packageName) return false
                return true
            }

            /**
             * Combines the fields in declaration order, each step multiplying by 31. The array is
             * hashed by its contents.
             */
            override fun hashCode(): Int {
                var result = sdkName.hashCode()
                result = 31 * result + sdkVersion.hashCode()
                result = 31 * result + licenseId.hashCode()
                result = 31 * result + licensee.hashCode()
                result = 31 * result + applicationIds.contentHashCode()
                result = 31 * result + packageName.hashCode()
                return result
            }

            /**
             * Lists every field, platform included. applicationIds is printed bracketed and
             * comma-separated, for example [a, b].
             */
            override fun toString(): String {
                return "Request{" +
                        "sdkVersion='" + sdkVersion + '\'' +
                        ", sdkName='" + sdkName + '\'' +
                        ", licenceId='" + licenseId + '\'' +
                        ", licensee='" + licensee + '\'' +
                        ", applicationIds='" + applicationIds.joinToString(prefix = "[", postfix = "]") + '\'' +
                        ", packageName='" + packageName + '\'' +
                        ", platform='" + platform + '\'' +
                        '}'
            }
        }

        /**
         * Carries the status code and the unparsed body text; parsing the JSON is left to the
         * caller.
         */
        @Serializable
        class BaltazarResponse(
            val httpStatus: Int,
            val jsonString: String?,
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is BaltazarResponse) return false

                if (httpStatus != other.httpStatus) return false
                if (jsonString != other.jsonString) return false

                return true
            }

            override fun hashCode(): Int {
                var result = httpStatus.hashCode()
                // A null jsonString contributes 0, so the result is then 31 times the status
                // code's hash.
                result = 31 * result + (jsonString?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "BaltazarResponse(httpStatus=$httpStatus, jsonString=$jsonString)"
            }
        }
    }

}
