package app.downloadstatus

import android.app.DownloadManager
import android.database.Cursor
import app.action.UpdateDownloadStatus
import app.conversation.model.DownloadFailedMessage
import app.conversation.model.DownloadStatusType
import app.conversation.model.Sent

/**
 * Maps the DownloadManager row of a finished download to the status update of its attachment: a
 * successful download is sent, a failed one download-failed. A row that is gone or not finished gives
 * no update.
 */
internal class DownloadStatusMapper {

    operator fun invoke(cursor: Cursor): UpdateDownloadStatus? {
        if (!cursor.moveToFirst()) return null
        return when (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))) {
            DownloadManager.STATUS_SUCCESSFUL -> UpdateDownloadStatus(Sent())
            DownloadManager.STATUS_FAILED -> UpdateDownloadStatus(DownloadFailedMessage(DownloadStatusType.DOWNLOAD_FAILED))
            else -> null
        }
    }
}
