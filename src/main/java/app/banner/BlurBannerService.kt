package app.banner

import app.banner.state.BannerState
import app.banner.state.HiddenBanner
import chat.events.ConversationKit
import chat.events.EventListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The conversation screen's wait-time banner: while started it listens to the kit, [bannerState] holds what the
 * banner shows and [events] carries its one-off effects to the screen. Dismissing hides the banner.
 */
class BlurBannerService(val conversationKit: ConversationKit) {
    private val effects = Channel<Any>(Channel.BUFFERED)
    val events: Flow<Any> = effects.receiveAsFlow()
    val bannerState = MutableStateFlow<BannerState>(HiddenBanner)
    var pollingJob: Job? = null
    var attempt = 0
    private var active = false

    /** Kit events while the banner is shown: a new event of the conversation ends the wait, so the banner hides. */
    val listener = EventListener { if (bannerState.value != HiddenBanner) dismiss() }

    fun isActive(): Boolean = active

    suspend fun start() {
        if (active) return
        active = true
        conversationKit.addEventListener(listener)
    }

    fun dismiss() {
        bannerState.value = HiddenBanner
    }
}
