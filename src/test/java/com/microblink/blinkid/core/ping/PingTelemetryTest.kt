/*
 * Checks that pinglets queued through PingletTracker reach a local PingServer as envelopes, with
 * sends done by PingManager.sendPingletsAsync or retrySendPinglets, and checks what the
 * repository's storage still holds afterwards. Each test points the repository's ping service at a
 * live server, or at the URL of a server it has already closed so that sends fail. PingManager is
 * shared across tests, so the @Before method resets it before each one. The last test checks
 * PingStackTraceProcessor's text for hand-built frames.
 */
package com.microblink.blinkid.core.ping

import com.microblink.blinkid.core.ping.pinglets.Error
import com.microblink.blinkid.core.ping.pinglets.PingletEnvelope
import com.microblink.blinkid.core.ping.pinglets.SdkInitStart
import com.microblink.blinkid.core.ping.util.PingletTracker
import com.microblink.blinkid.core.ping.util.exceptions.PingStackTraceProcessor
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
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

/** Pinglets the SDK records go through the native queue and local storage to the ping server. */
@RunWith(RobolectricTestRunner::class)
class PingTelemetryTest {
    /**
     * The Robolectric application is the context for the manager and for every queued pinglet.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun freshPingManager() {
        // the ping manager is a process singleton; each test starts as a fresh process would
        PingManager.usageCount = 0
        // The count is zeroed on both sides of release, so it is zero when the test starts,
        // whatever release does with it.
        PingManager.release()
        PingManager.usageCount = 0
    }

    @Test
    fun recordedPingletsReachThePingServerAndLeaveNothingStored() {
        // use closes the server when the block ends, even if an assertion fails.
        PingServer(0).use { server ->
            val manager = PingManager.getInstance(app)
            // The base URL is redirected before anything is queued, so the first send already goes
            // to this server.
            manager.repository.pingService.baseUrl = server.url()
            PingletTracker.addPingletToQueue(app, SdkInitStart(SdkInitStart.Product.BLINKID, app.packageName, "user-1", false, false), 0)
            PingletTracker.addPingletToQueue(app, Error(Error.ErrorType.CRASH, "boom", "trace"), 0)

            // runBlocking awaits the Deferred, so the send has finished before the assertions read
            // the server's log.
            assertEquals(PingStatus.Success, runBlocking { manager.sendPingletsAsync().await() })

            // Both pinglets go out in one plain request, unlike the batched ";multi" request of
            // the retry test.
            assertEquals(listOf("POST /api/v3/ping"), server.requests())
            // single() fails if the server received more than one envelope.
            val pinglets = JSONObject(server.envelopes().single()).getJSONArray("pinglets")
            assertEquals(2, pinglets.length())
            // Queue order is kept, so SdkInitStart comes before Error, and the enum CRASH is
            // serialised as "Crash".
            assertEquals(app.packageName, pinglets.getJSONObject(0).getJSONObject("data").getString("packageName"))
            assertEquals("Crash", pinglets.getJSONObject(1).getJSONObject("data").getString("errorType"))
            // After a successful send, nothing is left stored for a retry.
            assertTrue(manager.repository.storage.loadEnvelopes().isEmpty())
        }
    }

    @Test
    fun envelopesThatFailToSendStayStoredAndAreRetriedTogether() {
        // The URL of a closed server refuses connections, so every send in the loop reports
        // NetworkError.
        val manager = PingManager.getInstance(app)
        // nothing listens on a closed server's port
        manager.repository.pingService.baseUrl = PingServer(0).apply { close() }.url()
        // Each round queues one error, fails to send it and snapshots the stored JSON; keeping
        // only the last snapshot, which has two envelopes, shows that the second failure did not
        // drop the first envelope.
        val flushed = (1..2).map { n ->
            PingletTracker.addPingletToQueue(app, Error(Error.ErrorType.NONFATAL, "failure $n", "trace"), 0)
            assertEquals(PingStatus.NetworkError, runBlocking { manager.sendPingletsAsync().await() })
            manager.repository.storage.loadEnvelopes().map { it.envelopeJson }
        }.last()
        assertEquals(2, flushed.size)

        PingServer(0).use { server ->
            manager.repository.pingService.baseUrl = server.url()
            // retrySendPinglets reports completion through a callback, so a latch with a
            // ten-second bound waits for it.
            val finished = CountDownLatch(1)
            manager.retrySendPinglets { finished.countDown() }
            assertTrue(finished.await(10, TimeUnit.SECONDS))

            // both stored envelopes go out in one batch
            assertEquals(listOf("POST /api/v3/ping;multi"), server.requests())
            // Reparsing and re-serialising normalises the JSON text, and sorting makes the check
            // independent of order.
            assertEquals(flushed.map { JSONObject(it).toString() }.sorted(), server.envelopes().sorted())
            assertTrue(manager.repository.storage.loadEnvelopes().isEmpty())
        }
    }

    @Test
    fun storageOverFiftyMegabytesDropsItsOldestTenthBeforeSavingMore() {
        val manager = PingManager.getInstance(app)
        manager.repository.pingService.baseUrl = PingServer(0).apply { close() }.url()
        val storage = manager.repository.storage
        // A 1 MiB padding string makes 51 envelopes just over 51 MiB in total, past the 50 MB
        // limit in the test's name.
        val padding = "x".repeat(1024 * 1024)
        // 51 envelopes of just over 1 MiB each, oldest first
        repeat(51) { n -> storage.saveEnvelope(PingletEnvelope("{\"n\":$n,\"padding\":\"$padding\"}", n.toLong(), "old-$n")) }

        // The repository is called directly with a ready envelope, which bypasses the native
        // queue.
        val status = runBlocking { manager.repository.sendEnvelopeRetryable(PingletEnvelope("{}", 100L, "new")) }

        assertEquals(PingStatus.NetworkError, status)
        // 10% of 51, rounded down: the five oldest go, the new one stays for a later retry
        assertEquals((5..50).map { "old-$it" } + "new", storage.loadEnvelopes().map { it.id })
    }

    @Test
    fun errorStackTracesKeepSdkFramesAndCollapseFrameworkAndRepeats() {
        val frames = List(8) { StackTraceElement("com.microblink.blinkid.core.Walker", "walk", "Walker.kt", 10 + it) } +
            StackTraceElement("android.os.Handler", "dispatchMessage", "Handler.java", 99) +
            StackTraceElement("android.os.Looper", "loop", "Looper.java", 200) +
            StackTraceElement("java.lang.Thread", "run", "Thread.java", 1) +
            StackTraceElement("com.example.App", "main", "App.kt", 5)
        // The cause's single frame is the outer trace's last frame, yet the expected text prints
        // it again and has no shared-frames line.
        val cause = IllegalArgumentException("inner").apply { stackTrace = arrayOf(frames.last()) }
        val error = IllegalStateException("outer", cause).apply { stackTrace = frames.toTypedArray() }

        // Only five Walker frames and App.main are printed, with a single line counting three
        // omitted frames between them, so six of the twelve frames show only as that count; class
        // names are printed without their package.
        val expected = "IllegalStateException: outer\n" +
            (10..14).joinToString("") { "\tat com.microblink.blinkid.core.Walker.walk(Walker.kt:$it)\n" } +
            "\tat ....<3 frames omitted>(Unknown Source)\n" +
            "\tat com.example.App.main(App.kt:5)\n" +
            "Caused by: IllegalArgumentException: inner\n" +
            "\tat com.example.App.main(App.kt:5)\n"
        assertEquals(expected, PingStackTraceProcessor.formatStackTrace(error))
    }
}
