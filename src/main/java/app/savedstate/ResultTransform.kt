/*
 * A one-argument function whose kind picks the transform: wrap a map in a SaveRegistry, pass the
 * value through, run registered callbacks, set JSON builder options, format a resource label, or
 * build chat actions. Many branches only cast the argument and return Unit, so their sole effect
 * is a ClassCastException when the argument has another type.
 */
package app.savedstate

import actions.ActionEvent
import app.chat2.ChatCopyAction
import chat.ChatStateStore
import com.microblink.blinkid.core.ping.pinglets.PingletEnvelope
import com.microblink.blinkid.core.resources.ota.model.OtaResource
import composer.ComposerView
import ui.article.ConversationLambda
import events.ViewEvent
import items.ItemModel
import json.JsonBuilder
import json.JsonMode
import app.ui.sheet.ModelItem
import payload.EventPayload
import results.UnitResult
import snapshot.CallbackRegistry
import snapshot.StateSnapshot

class ResultTransform(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?) = when (kind) {
        0 -> SaveRegistry(p1 as Map<*, *>)
        // Identity: returns the argument unchanged, as used by the saver slot in SaveableStateKt.
        1 -> p1
        2 -> { p1 as ViewEvent; Unit }
        3 -> {
            // Notifies every registered callback with the value.
            synchronized(CallbackRegistry.lock) {
                // The size is read once before the loop and the lock stays held across every call,
                // so callbacks run in list order under the lock.
                val callbacks = CallbackRegistry.callbacks
                val size = (callbacks as Collection<*>).size
                for (i in 0 until size) {
                    @Suppress("UNCHECKED_CAST")
                    ((callbacks as List<*>)[i] as (Any?) -> Any?)(p1)
                }
            }
            Unit
        }
        4 -> { p1 as StateSnapshot?; Unit }
        5 -> { p1 as EventPayload; Unit }
        6 -> p1 as ItemModel
        7 -> p1 as ModelItem
        8 -> {
            p1 as JsonBuilder
            p1.ignoreUnknownKeys = true
            Unit
        }
        9 -> {
            // Only null passes a cast to Void?, so any other argument throws.
            p1 as Void?
            UnitResult.empty
        }
        10 -> {
            p1 as PingletEnvelope
            p1.a
        }
        11 -> {
            p1 as JsonBuilder
            p1.mode = JsonMode.NONE
            Unit
        }
        12 -> {
            // The string is discarded; every string maps to the same "?" placeholder.
            p1 as String
            "?"
        }
        13 -> { p1 as String; Unit }
        14 -> { p1 as Int; Unit }
        15 -> { p1 as String; Unit }
        16 -> p1 as ComposerView
        17 -> { p1 as String?; Unit }
        18 -> { p1 as String; Unit }
        19 -> {
            p1 as JsonBuilder
            p1.ignoreUnknownKeys = true
            Unit
        }
        20 -> { p1 as ActionEvent; Unit }
        21 -> {
            p1 as OtaResource
            "${p1.a.a()}(${p1.b})"
        }
        22 -> {
            // Cases 22 and 23 match, formatting with field d where case 21 uses b.
            p1 as OtaResource
            "${p1.a.a()}(${p1.d})"
        }
        23 -> {
            p1 as OtaResource
            "${p1.a.a()}(${p1.d})"
        }
        24 -> ChatCopyAction(p1 as ChatStateStore, 0)
        25 -> ConversationLambda(7, p1 as ChatStateStore)
        26 -> { p1 as Boolean; Unit }
        27 -> { p1 as Double; Unit }
        28 -> { p1 as Int; Unit }
        else -> { p1 as String; Unit }
    }
}
