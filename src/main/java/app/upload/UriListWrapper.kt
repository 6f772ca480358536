package app.upload

import android.content.Context
import app.chat.UploadFile
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The files the user picked to send (gallery, camera, documents), handed on to the conversation screen; [context]
 * reads what a picked file's URI holds (its name and size).
 */
class UriListWrapper(val context: Context) {
    private val picked = MutableSharedFlow<List<UploadFile>>(extraBufferCapacity = 8)
    val uploads: SharedFlow<List<UploadFile>> = picked

    fun add(files: List<UploadFile>) {
        picked.tryEmit(files)
    }
}
