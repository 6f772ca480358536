package com.google.android.material.datepicker

import chat.events.ConversationEvent
import chat.events.EventListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The conversation kit's event dispatcher (a product class under an optimiser's name): it keeps the kit's
 * listeners in [x] and hands each event to all of them, in the order they were added. The list may change while
 * an event is handed on; a listener added or removed then counts from the next event.
 */
class k_2 {
    @JvmField
    val x: MutableList<EventListener> = CopyOnWriteArrayList()

    fun a(event: ConversationEvent) {
        for (listener in x) {
            listener.handleEvent(event)
        }
    }
}
