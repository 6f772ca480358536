/*
 * Checks that DownloadCompleteReceiver turns the platform's download-complete broadcasts into
 * UpdateDownloadStatus events. The test registers the receiver for that broadcast and collects its
 * sharedStatusEvents. It then enqueues three downloads with forced statuses and broadcasts each
 * one's id in turn. Only finished downloads produce events, in broadcast order: success maps to
 * Sent, failure to DownloadFailedMessage with DOWNLOAD_FAILED, and a running download yields
 * nothing.
 */
package app.download

import android.app.DownloadManager
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.core.content.ContextCompat
import app.action.UpdateDownloadStatus
import app.conversation.model.DownloadFailedMessage
import app.conversation.model.DownloadStatusType
import app.conversation.model.Sent
import app.downloadstatus.DownloadStatusMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowLooper

/** A finished download updates its attachment's status through the download-complete receiver. */
@RunWith(RobolectricTestRunner::class)
class DownloadStatusTest {
    @Test
    fun finishedDownloadsUpdateTheirStatusAndUnfinishedOnesDoNot() {
        val app = RuntimeEnvironment.getApplication()
        // Both scopes use Dispatchers.Unconfined, so the receiver's coroutines and the collector
        // start in the calling thread without a separate dispatch.
        val environment = DownloadEnvironment(app, CoroutineScope(Dispatchers.Unconfined))
        val receiver = DownloadCompleteReceiver(environment.coroutineScope, environment.downloadManager, DownloadStatusMapper())
        // registered as the kit's setup registers it, for the platform's broadcast
        ContextCompat.registerReceiver(
            app, receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED
        )
        val events = mutableListOf<UpdateDownloadStatus>()
        // Launched before any broadcast, and Unconfined runs it at once up to its first
        // suspension, so it is already collecting when the first event is emitted; toList does not
        // finish by itself, hence the cancel below.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { receiver.sharedStatusEvents.toList(events) }

        fun finish(status: Int) {
            val request = DownloadManager.Request(Uri.parse("http://127.0.0.1/files/report.pdf"))
            val id = environment.downloadManager.enqueue(request)
            // The status is set on the shadow request after enqueue and before the broadcast, so
            // the shadow download manager already reports it for this id when the receiver handles
            // the broadcast.
            Shadow.extract<ShadowDownloadManager.ShadowRequest>(request).setStatus(status)
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
            // Broadcasts are delivered on the main looper, so idling it runs the receiver before
            // the next download is enqueued.
            ShadowLooper.idleMainLooper()
        }
        finish(DownloadManager.STATUS_SUCCESSFUL)
        finish(DownloadManager.STATUS_FAILED)
        finish(DownloadManager.STATUS_RUNNING)
        collector.cancel()

        assertEquals(listOf(Sent(), DownloadFailedMessage(DownloadStatusType.DOWNLOAD_FAILED)), events.map { it.status })
    }
}
