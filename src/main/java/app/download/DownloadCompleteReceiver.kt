package app.download

import app.action.UpdateDownloadStatus
import app.downloadstatus.DownloadStatusMapper
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class DownloadCompleteReceiver(
    private val coroutineScope: CoroutineScope,
    private val downloadManager: DownloadManager,
    private val statusMapper: DownloadStatusMapper
) : BroadcastReceiver() {

    var registered = false

    private val statusEvents = MutableSharedFlow<UpdateDownloadStatus>()

    val sharedStatusEvents = statusEvents.asSharedFlow()

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) {
            return
        }
        val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        coroutineScope.launch {
            downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
                .use { cursor ->
                    val event = statusMapper.invoke(cursor)
                    if (event != null) statusEvents.emit(event)
                }
        }
    }
}
