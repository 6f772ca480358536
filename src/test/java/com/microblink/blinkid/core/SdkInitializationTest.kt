/*
 * Runs SDK initialisation against local resource and ping servers and checks how it fails and what
 * it reports. The ping manager is a process-wide singleton, so freshPingManager resets it before
 * each test. The first test expects the resource download to fail and checks which files were
 * requested. It then points the ping manager at the ping server, flushes, and reads back the
 * single error pinglet. The second test calls the licence manager directly on a single-thread
 * dispatcher and checks two rejections.
 */
package com.microblink.blinkid.core

import be.alvirel.mobileappclient.BuildConfig
import com.microblink.blinkid.core.license.LicenseManager
import com.microblink.blinkid.core.network.RequestTimeout
import com.microblink.blinkid.core.ping.PingManager
import com.microblink.blinkid.core.ping.PingStatus
import com.microblink.blinkid.core.resources.ResourceManifest
import com.microblink.blinkid.core.settings.OtaResourcesConfig
import com.microblink.blinkid.core.settings.ResourcesConfig
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.PingServer
import servers.ResourceServer

/** SDK initialisation from the app, and the licence check it ends in once resources are in place. */
@RunWith(RobolectricTestRunner::class)
class SdkInitializationTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun freshPingManager() {
        // the ping manager is a process singleton; each test starts as a fresh process would
        PingManager.usageCount = 0
        // The count is zeroed before release so release starts from a known state. It is zeroed
        // again afterwards so the next getInstance starts at zero, whatever release changed.
        PingManager.release()
        PingManager.usageCount = 0
    }

    @Test
    fun initializationWithTheAppsKeyEndsInTheSdksErrorAndRecordsIt() {
        // Each server's address is read back through url(), so the settings never fix a port.
        ResourceServer(0).use { resources ->
            PingServer(0).use { ping ->
                val settings = BlinkIdSdkSettings(
                    licenseKey = BuildConfig.BLINKID_LICENSE_KEY_ANDROID,
                    licensee = null,
                    resourcesConfig = ResourcesConfig(true, resources.url(), "resources", RequestTimeout.DEFAULT),
                    otaResourcesConfig = OtaResourcesConfig(false, false, resources.url(), "ota", RequestTimeout.DEFAULT),
                    microblinkProxyUrl = null,
                )

                // exceptionOrNull shows that initializeSdk returns a Result, and the failure is
                // taken from it rather than caught.
                val error = runBlocking { BlinkIdSdk.initializeSdk(app, settings) }.exceptionOrNull()

                // the resources the licence check needs are fetched first; the server holds none of them
                assertTrue(error.toString(), error is ResourceDownloadException)
                // Each request path is named by a hash value from the manifest. Sorting both sides
                // ignores download order, while the lists must still match one for one.
                assertEquals(ResourceManifest.fileHashes.values.map { "GET /$it" }.sorted(), resources.requests().sorted())
                assertTrue(error!!.message!!.contains(
                    "template-database.zzip expected hash is '${ResourceManifest.fileHashes["template-database.zzip"]}', " +
                        "but actual is 'Download request failed: 404'\n"
                ))
                // the failure is queued as an error pinglet, which the ping manager sends on its next flush
                val manager = PingManager.getInstance(app)
                // The base URL is set after getInstance and before the flush, so the queued
                // pinglets go to the local server.
                manager.repository.pingService.baseUrl = ping.url()
                // await blocks until the flush finishes and yields its status.
                assertEquals(PingStatus.Success, runBlocking { manager.sendPingletsAsync().await() })
                // single() requires exactly one envelope, and the error pinglet is the first entry
                // in its array.
                val pinglet = JSONObject(ping.envelopes().single()).getJSONArray("pinglets").getJSONObject(0)
                assertEquals("Error", pinglet.getString("type"))
                assertEquals("NonFatal", pinglet.getJSONObject("data").getString("errorType"))
                // The pinglet carries the exception message unchanged, including its trailing
                // newline.
                assertEquals(error.message, pinglet.getJSONObject("data").getString("message"))
            }
        }
    }

    @Test
    fun licenceCheckRefusesTheAppsEmptyKeyAndAProxyItDoesNotPermit() {
        // use closes the dispatcher's thread when the block ends, even if an assertion fails.
        newSingleThreadContext("licence").use { dispatcher ->
            val licenseManager = LicenseManager(app, dispatcher)
            val emptyKey = runCatching {
                // Here the failure is thrown, so runCatching catches it, unlike initializeSdk
                // above, which returns it.
                runBlocking { licenseManager.setAndVerifyLicense(app, BuildConfig.BLINKID_LICENSE_KEY_ANDROID, null, null) }
            }.exceptionOrNull()
            assertTrue(emptyKey.toString(), emptyKey is InvalidLicenseKeyException)
            assertEquals("The licence key is empty.", emptyKey!!.message)

            // a proxy URL needs a licence that permits proxy use, which no token the check builds does
            val proxied = runCatching {
                // The key is not empty, so the check gets past the empty-key rejection and fails
                // on the proxy instead.
                runBlocking { licenseManager.setAndVerifyLicense(app, "not-a-licence-key", "Licensee", "https://proxy.invalid") }
            }.exceptionOrNull()
            assertTrue(proxied.toString(), proxied is InvalidLicenseKeyException)
            assertTrue(proxied!!.message!!.startsWith("Acme proxy URL is set but your license doesn't permit proxy usage."))
        }
    }
}
