package app.core

import app.messaging.setup.ZendeskStateHolder
import app.notifications.MessagingEventType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Messaging as its initialisation left it (see [ZendeskStateHolder]), for the screens. */
class Messaging(private val data: core.ResultData) {
    val coroutineScope: CoroutineScope get() = data.coroutineScope

    /** Reports [type] for the notification [notificationId] the screen was opened from; none without one. */
    suspend fun reportEvent(type: MessagingEventType, notificationId: Int?) {
        if (notificationId != null) reported.emit(type to notificationId)
    }

    companion object {
        /** Events reported for notifications, to whoever follows them. */
        val reported = MutableSharedFlow<Pair<MessagingEventType, Int>>(extraBufferCapacity = 16)
        val events: SharedFlow<Pair<MessagingEventType, Int>> get() = reported

        fun instance(): Messaging? = ZendeskStateHolder.messaging?.let { Messaging(it) }
    }
}
