/*
 * Manages the SDK license. setAndVerifyLicense builds a native license token from the key, sets
 * the Baltazar status URL and the ping base URL, routing them through a proxy if the license
 * permits it, and then calls verifyLicenseToken. verifyLicenseToken reads the token state and
 * decides whether the license is usable, needs a server permission, or should be refreshed. A
 * server permission comes either from the response cached in BaltazarStorage or from a Baltazar
 * status request, and unlockLicenseToken submits it to native code and rebuilds the token.
 * onScanningStarted repeats this state check before each scan. A background request is kept in
 * backgroundJobResult so that later calls can skip starting another one or await it. The token is
 * replaced under the instance lock and read through getLicenseToken, so setAndVerifyLicense must
 * run before any other member reads it.
 */
package com.microblink.blinkid.core.license

import android.content.Context
import android.util.Log
import android.webkit.URLUtil
import com.microblink.blinkid.core.InvalidLicenseKeyException
import com.microblink.blinkid.core.NativeLibraryLoader
import com.microblink.blinkid.core.RemoteLicenseCheckException
import com.microblink.blinkid.core.license.baltazar.BaltazarService
import com.microblink.blinkid.core.license.baltazar.BaltazarStorage
import com.microblink.blinkid.core.ping.PingManager
import com.microblink.blinkid.core.utils.MbLog
import java.net.URL
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

/**
 * appContext feeds the native initializers, the storage and the package name sent in requests, and
 * dispatcher runs native initialization and permission submission.
 */
internal class LicenseManager(
    private val appContext: Context,
    private val dispatcher: CoroutineDispatcher,
) {
    /**
     * Holds the last server response, the time it was received and the time of the last native
     * submit, all in epoch seconds; comparing these times drives the cache decisions below.
     */
    private val storage : BaltazarStorage = BaltazarStorage(appContext)

    init {
        // Construction fails at once with the library load error, so no external method is reached
        // without the native library.
        NativeLibraryLoader.loadError?.let { throw it }
    }

    private lateinit var licenseToken : LicenseToken

    /**
     * Set only by doBaltazarRequestInBackgroundAndStoreResponse, so every reader checks
     * isInitialized first.
     */
    private lateinit var backgroundJobResult: Deferred<Result<BaltazarService.Companion.BaltazarResponse>>

    /**
     * Returns the raw response without checking the HTTP status. Any throwable triggers one
     * recursive call with tryAgain false, so there are at most two attempts, and the second
     * failure propagates to the caller.
     */
    private suspend fun doBaltazarRequest(tryAgain: Boolean) : BaltazarService.Companion.BaltazarResponse {
        return try {
            val req = BaltazarService.Companion.BaltazarRequest(
                sdkName = getLicenseToken().product.name,
                licenseId = getLicenseToken().licenseId,
                licensee = getLicenseToken().licensee,
                sdkVersion = getLicenseToken().sdkVersion,
                platform = getLicenseToken().sdkPlatform,
                packageName = appContext.packageName,
                applicationIds = arrayOf(appContext.packageName)
            )
            BaltazarService.checkStatus(req)
        } catch (ex : Throwable) {
            if (tryAgain) {
                doBaltazarRequest(false)
            } else {
                throw ex
            }
        }
    }

    /**
     * Stricter than doBaltazarRequest. It requires HTTP 200 and a body, caches the body, submits
     * it and then checks the token for issues. Each kind of failure, when tryAgain is true,
     * repeats the whole sequence once.
     */
    private suspend fun doBaltazarRequestAndCheckResponse(
        tryAgain: Boolean
    ) {
        runCatching {
            val req = BaltazarService.Companion.BaltazarRequest(
                sdkName = getLicenseToken().product.name,
                licenseId = getLicenseToken().licenseId,
                licensee = getLicenseToken().licensee,
                sdkVersion = getLicenseToken().sdkVersion,
                platform = getLicenseToken().sdkPlatform,
                packageName = appContext.packageName,
                applicationIds = arrayOf(appContext.packageName)
            )
            // Only this request and the request building sit inside runCatching. Exceptions thrown
            // in onSuccess, such as those from unlockLicenseToken or throwInvalidLicenseKey,
            // propagate directly and never reach onFailure.
            BaltazarService.checkStatus(req)
        }.onSuccess { baltazarResponse ->
            val serverPermission = baltazarResponse.jsonString
            // A 503 response and a 200 response with a null body both count as failure here.
            if (baltazarResponse.httpStatus != 200 || serverPermission == null) {
                if (tryAgain) {
                    doBaltazarRequestAndCheckResponse(false)
                } else {
                    throw RemoteLicenseCheckException(
                        "Unable to do remote licence check - Server response not success",
                        null
                    )
                }
            } else {
                // The response time is stored before unlockLicenseToken stores the submit time.
                // With response time T the submit time is T or later, so T > T is false and this
                // cache afterwards counts as already submitted.
                storeBaltazarResponseToCache(baltazarResponse)
                unlockLicenseToken(serverPermission)

                // Check if license issue is some other license problem, but not remote lock
                getLicenseToken().permissionInfo.issue?.let { issue ->
                    if (issue != LicenseToken.Issue.RemoteLock) {
                        if (tryAgain) {
                            doBaltazarRequestAndCheckResponse(false)
                        } else {
                            throwInvalidLicenseKey(issue.name)
                        }
                    }
                }
            }
        }.onFailure {
            // Errors are logged at log level ordinal 1 or above, and info messages at 2 or above.
            if (MbLog.logLevel.ordinal >= 1) {
                Log.e(MbLog.tag(TAG), "Baltazar request failed", null)
            }
            if (tryAgain) {
                doBaltazarRequestAndCheckResponse(false)
            } else {
                // The final network failure is reported without its original cause.
                throw RemoteLicenseCheckException("Network error.", null)
            }
        }
    }

    /**
     * Perform asynchronous remote lock check
     */
    private fun doBaltazarRequestInBackgroundAndStoreResponse() {
        // The scope is a fresh one on Dispatchers.IO and is not tied to the caller, so the request
        // outlives the suspending call that starts it. Each call overwrites the previous Deferred.
        backgroundJobResult = CoroutineScope(Dispatchers.IO).async {
            // do a request, retrying once on failure
            val result = runCatching {
                // doBaltazarRequest already retries once, so this runs up to two attempts.
                doBaltazarRequest(true)
            }
            // and if successful, store baltazar response to cache
            result.getOrNull()?.let { storeBaltazarResponseToCache(it) }
            // onFailure returns the same Result, and that Result becomes the value of the
            // Deferred.
            result.onFailure {
                if (MbLog.logLevel.ordinal >= 1) {
                    Log.e(MbLog.tag(TAG), "Baltazar background request fail", null)
                }
            }
        }
    }

    /**
     * Locks the same instance monitor used by the synchronized writes.
     */
    @Synchronized
    fun getLicenseToken(): LicenseToken {
        return licenseToken
    }

    /**
     * For example, a response stored at 1000 and a last submit at 990 give true, meaning the
     * cached response has not been submitted since it arrived.
     */
    private suspend fun haveNewerResponseThanLastSubmit(): Boolean {
        val lastServerResponseTime = storage.getLastServerResponseTime()
        val lastServerSubmitTime = storage.getLastServerSubmitTime()
        return lastServerResponseTime > lastServerSubmitTime
    }

    /**
     * For example, an expiryTime of 10000 at current time 9850 leaves 150, which is under 180, so
     * this returns true. An already expired token gives a negative difference and also returns
     * true.
     */
    private fun isLicenseExpiringSoon(): Boolean {
        // Get current UTC time in seconds since January 1, 1970 (UTC) (epoch time)
        val currentTime = System.currentTimeMillis() / 1000

        // Check if fewer than three minutes are left until the expiry time
        return getLicenseToken().permissionInfo.expiryTime - currentTime < (60 * 3)
    }

    /**
     * Called on scanning start to allow LicenseManager to prepare license stuff
     */
    public suspend fun onScanningStarted() {
        // The native state integer is used as an index into LicenseState.entries, so the enum
        // order must match the native codes.
        when (LicenseState.entries[nativeGetLicenseTokenState()]) {
            LicenseState.Invalid -> {
                throwInvalidLicenseKey(getLicenseToken().unlockResult.errorMessage)
            }
            LicenseState.Valid -> {
                // run additional checks to see if we need to do license request here
                if (!(getLicenseToken().isOnlineCheckEnabled && isLicenseExpiringSoon())) {
                    return
                }
                if (MbLog.logLevel.ordinal >= 2) {
                    Log.i(MbLog.tag(TAG), "License expiry soon", null)
                }

                // don't do background job in case we've got an active one already running
                if (this::backgroundJobResult.isInitialized && backgroundJobResult.isActive) {
                    return
                }

                val cachedServerResponse = storage.getLastServerResponse()
                // If there is no cache, or the cache has already been submitted, a background
                // refresh starts and the scan proceeds on the still valid token.
                if (!haveNewerResponseThanLastSubmit() || cachedServerResponse == null) {
                    // trigger background license check, without blocking
                    doBaltazarRequestInBackgroundAndStoreResponse()
                    return
                }
                unlockLicenseToken(cachedServerResponse)

                // If the token is still valid after submitting the cache, a background refresh
                // starts only if expiry remains near.
                if (getLicenseToken().unlockResult.state == LicenseState.Valid) {
                    if (isLicenseExpiringSoon()) {
                        doBaltazarRequestInBackgroundAndStoreResponse()
                    }
                    return
                }
                // Otherwise the call waits for a checked request, and its exceptions reach the
                // scan caller.
                withContext(Dispatchers.IO) {
                    doBaltazarRequestAndCheckResponse(true)
                }
            }
            LicenseState.RequiresServerPermission -> {
                // A running background request is awaited instead of starting a second one.
                if (this::backgroundJobResult.isInitialized && backgroundJobResult.isActive) {
                    // wait for the running background check and use its result
                    backgroundJobResult.await()
                        .onSuccess { baltazarResponse ->
                            val serverPermission = baltazarResponse.jsonString
                            if (baltazarResponse.httpStatus != 200 || serverPermission == null) {
                                throw RemoteLicenseCheckException(
                                    "Unable to do remote licence check - Background server response not success",
                                    null
                                )
                            }
                            // Any issue, including RemoteLock, throws here, unlike in
                            // doBaltazarRequestAndCheckResponse. The response is not cached again
                            // because the job already did that.
                            unlockLicenseToken(serverPermission)
                            getLicenseToken().permissionInfo.issue?.let { issue ->
                                throw RemoteLicenseCheckException(issue.name, null)
                            }
                        }
                        .onFailure {
                            throw RemoteLicenseCheckException(it.message!!, null)
                        }
                    return
                }

                // With no cached response this returns with no request and no exception.
                val cachedServerResponse = storage.getLastServerResponse() ?: return
                // A cache that has already been submitted cannot change the state, so a fresh
                // checked request is made instead.
                if (!haveNewerResponseThanLastSubmit()) {
                    withContext(Dispatchers.IO) {
                        doBaltazarRequestAndCheckResponse(true)
                    }
                    return
                }
                unlockLicenseToken(cachedServerResponse)

                if (getLicenseToken().unlockResult.state == LicenseState.Valid) {
                    if (isLicenseExpiringSoon()) {
                        doBaltazarRequestInBackgroundAndStoreResponse()
                    }
                    return
                }
                withContext(Dispatchers.IO) {
                    doBaltazarRequestAndCheckResponse(true)
                }
            }
        }
    }

    /**
     * Runs token creation and URL setup on dispatcher, then verifies the token outside that
     * context.
     */
    suspend fun setAndVerifyLicense(
        context: Context,
        licenseKey: String,
        licensee: String?,
        proxyUrl: String?,
    ) {
        withContext(dispatcher) {
            // A non-null licensee selects the licensee-aware native initializer. Both initializers
            // return a pointer, which fromPointer wraps with no submit issue.
            val token = if (licensee != null) {
                nativeInitializeWithLicenseeReturnTokenPointer(
                    appContext,
                    licenseKey,
                    licensee
                )
            } else {
                nativeInitializeReturnTokenPointer(
                    appContext,
                    licenseKey
                )
            }
            val newLicenseToken = LicenseToken.fromPointer(token, null)
            synchronized(this@LicenseManager) {
                licenseToken = newLicenseToken
            }

            // set default serviceTarget urls, which can be overriden by proxyUrl
            BaltazarService.statusUrl =
                "https://baltazar.acme.example/api/v2/status/check"
            val pingRepository = PingManager.getInstance(context).repository
            pingRepository.pingService.baseUrl = ("https://ping.acme.example")

            if (proxyUrl != null) {
                // Rejects the proxy if the license allows neither a Baltazar proxy nor a ping
                // proxy, or if it has neither the general proxy right nor online checks. For
                // example, baltazarProxyAllowed true, pingProxyAllowed false, proxyAllowed false
                // and online check enabled passes.
                if ((!getLicenseToken().proxyRights.baltazarProxyAllowed &&
                            !getLicenseToken().proxyRights.pingProxyAllowed) ||
                    (!getLicenseToken().proxyRights.proxyAllowed &&
                            !getLicenseToken().isOnlineCheckEnabled)) {
                    throwInvalidLicenseKey(
                        "Acme proxy URL is set but your license doesn't permit proxy usage. " +
                                "Check your license."
                    )
                }

                try {
                    // Only the parse matters here. A malformed URL throws, and the original
                    // exception is not chained.
                    URL(proxyUrl)
                } catch (e: Exception) {
                    throw IllegalArgumentException(
                        "Failed to create URL instance for provided Acme proxy URL " +
                                "\"$proxyUrl\". Expected format: https://your-proxy.com or " +
                                "https://your-proxy.com/"
                    )
                }

                if (!URLUtil.isHttpsUrl(proxyUrl)) {
                    throw IllegalArgumentException(
                        "Proxy URL validation failed for " +
                                "\"$proxyUrl\": HTTPS protocol must be used. Expected format: https://your-proxy.com or " +
                                "https://your-proxy.com/"
                    )
                }

                // A proxy with or without a trailing slash yields exactly one slash before
                // api/v2/status/check. Each service is redirected only if its own right allows it.
                if (getLicenseToken().proxyRights.baltazarProxyAllowed) {
                    BaltazarService.statusUrl =
                        if (proxyUrl.endsWith("/")) (proxyUrl + "api/v2/status/check")
                        else ("$proxyUrl/api/v2/status/check")
                }
                if (getLicenseToken().proxyRights.pingProxyAllowed) {
                    PingManager.getInstance(context).repository.pingService.baseUrl = (proxyUrl)
                }
            }
        }
        verifyLicenseToken()
    }

    /**
     * Only a 200 response with a body is cached, and it is stamped with the local current time in
     * epoch seconds.
     */
    suspend fun storeBaltazarResponseToCache(baltazarResponse: BaltazarService.Companion.BaltazarResponse) {
        if (baltazarResponse.httpStatus == 200 &&
            baltazarResponse.jsonString != null) {
            val currentTime = System.currentTimeMillis() / 1000
            storage.storeLastServerResponseTime(currentTime)
            storage.storeLastServerResponse(baltazarResponse.jsonString!!)
        }
    }

    // Pass server permission to the native license token and refresh the token
    suspend fun unlockLicenseToken(serverPermission: String) {
        withContext(dispatcher) {
            // A return code of -1 means no issue, and any other code indexes into Issue. For
            // example, with five Issue entries, code 2 maps to entries[2] and code 7 maps to
            // PayloadCorrupted.
            val submitErrorCode = nativeSubmitServerPermission(serverPermission)
            val currentTime = System.currentTimeMillis() / 1000
            // The submit time is recorded even when native code reports an issue, so the same
            // cache no longer counts as newer.
            storage.storeLastServerSubmitTime(currentTime)
            var submitResult: LicenseToken.Issue? = null
            if (submitErrorCode != -1) {
                submitResult = if (submitErrorCode >= LicenseToken.Issue.entries.size) {
                    LicenseToken.Issue.PayloadCorrupted
                } else {
                    LicenseToken.Issue.entries[submitErrorCode]
                }
            }

            // The token is read again from native code so that it reflects the submitted
            // permission.
            val token = nativeGetLicenseTokenPointer()
            val newLicenseToken = LicenseToken.fromPointer(token, submitResult)
            synchronized(this@LicenseManager) {
                licenseToken = newLicenseToken
            }
        }
    }

    /**
     * These native methods depend on the library that the init block has confirmed is loaded.
     */
    private external fun nativeGetLicenseTokenPointer(): Long

    private external fun nativeInitializeReturnTokenPointer(
        context: Context,
        licenseKey: String
    ): Long

    private external fun nativeInitializeWithLicenseeReturnTokenPointer(
        context: Context,
        licenseKey: String,
        licensee: String
    ): Long

    private external fun nativeGetLicenseTokenState(): Int

    private external fun nativeSubmitServerPermission(serverPermission: String): Int

    suspend fun verifyLicenseToken() {
        // Without a token, for example if initialization never completed, the license is treated
        // as invalid.
        if (!this::licenseToken.isInitialized) {
            throwInvalidLicenseKey("License unlock failed")
        }

        when (getLicenseToken().unlockResult.state) {
            LicenseState.Invalid -> {
                throwInvalidLicenseKey(getLicenseToken().unlockResult.errorMessage)
            }
            LicenseState.Valid -> {
                // A valid license is refreshed only in the background, so verification does not
                // block on the network.
                if (getLicenseToken().isOnlineCheckEnabled && isLicenseExpiringSoon()) {
                    // schedule remote license refresh in background
                    doBaltazarRequestInBackgroundAndStoreResponse()
                }
            }
            LicenseState.RequiresServerPermission -> {
                // unlock licence token with available cache
                val cachedServerResponse = storage.getLastServerResponse()
                if (cachedServerResponse != null) {
                    unlockLicenseToken(cachedServerResponse)
                }

                // The cache is accepted only if it exists and its submission left no issue.
                // Otherwise the call waits for a checked request, which can throw.
                if (cachedServerResponse != null && getLicenseToken().permissionInfo.issue == null) {
                    if (isLicenseExpiringSoon()) {
                        doBaltazarRequestInBackgroundAndStoreResponse()
                    }
                    return
                }
                withContext(Dispatchers.IO) {
                    doBaltazarRequestAndCheckResponse(true)
                }
            }
        }
    }

    companion object {
        /**
         * TAG is passed to MbLog.tag in every log call above.
         */
        private val TAG = LicenseManager::class.java.getSimpleName()

        @Throws(InvalidLicenseKeyException::class)
        internal fun throwInvalidLicenseKey(internalCause: String?): Nothing {
            throw(InvalidLicenseKeyException(
                internalCause ?: "Invalid license key exception",
                null
            ))
        }
    }

}
