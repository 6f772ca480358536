package app.download

import kotlinx.coroutines.CoroutineScope
import android.app.DownloadManager
import android.content.Context
import java.util.concurrent.TimeUnit

internal class DownloadEnvironment(
    val context: Context,
    val coroutineScope: CoroutineScope
) {

    val downloadManager = context.getSystemService(DownloadManager::class.java)

    companion object {
        val pollIntervalMillis = TimeUnit.MINUTES.toMillis(1)
    }
}
