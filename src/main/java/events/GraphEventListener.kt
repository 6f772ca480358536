package events

import chat.events.ConversationEvent
import chat.events.EventListener
import component.ComponentGraph

/** Kind 1: hands each of the conversation kit's events to the host's listeners in the [graph]. */
class GraphEventListener(val kind: Int, private val graph: ComponentGraph) : EventListener {
    override fun handleEvent(conversationKitEvent: ConversationEvent) {
        graph.eventDispatcher.a(conversationKitEvent)
    }
}
