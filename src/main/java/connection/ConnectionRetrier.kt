package connection

import chat.events.ConversationKit
import kotlinx.coroutines.CoroutineScope
import retry.RetryTiming

/** The conversation screen's retries of the kit's connection, on [scope], as [timing] says. */
class ConnectionRetrier(val conversationKit: ConversationKit, val scope: CoroutineScope, val timing: RetryTiming)
