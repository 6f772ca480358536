/*
 * A no-argument function whose value selects one of many unrelated producers: fresh identifiers
 * and timestamps, new registry and factory objects, serializer instances, a reflective method
 * lookup, or calls into the ping manager for their side effect. Most branches build a new object
 * on each invoke, and several return null or Unit instead of a value.
 */
package app.backhandler

import android.view.MotionEvent
import app.savedstate.SaveRegistry
import builder.ViewBuilder
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.react.uimanager.f_2
import com.microblink.blinkid.core.BlinkIdSdk
import com.microblink.blinkid.core.ping.PingManager
import com.microblink.blinkid.core.ping.config.PingRetrySendTriggerPoint
import com.microblink.blinkid.core.ping.config.PingSendTriggerPoint
import dates.DateSerializer
import dates.NullableSerializer
import enums.EnumSerializer
import factory.DefaultFactory
import json.JsonItemSerializer
import locals.LocalValueProvider
import random.RandomSource
import serialization.ContextualSerializer
import serialization.KSerializer
import serializers.ItemSerializer
import serializers.SerializerWrapper
import state.SerializedStateKey
import state.StateSerializer
import viewfactory.ViewFactory
import java.util.Date
import java.util.UUID

class CaseValueFunction(@JvmField val value: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (value) {
            // Generates a new random UUID string per call; nothing is cached.
            0 -> UUID.randomUUID().toString()
            1 -> Unit
            2 -> null
            3 -> null
            // Each call gets its own empty, insertion-ordered map, so registries made here do not
            // share one map.
            4 -> SaveRegistry(LinkedHashMap<Any?, Any?>())
            5 -> null
            6 -> LocalValueProvider
            // Invoking with 7 always throws and never yields a value.
            7 -> throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
            8 -> DefaultFactory()
            9 -> System.currentTimeMillis()
            // Cases 10, 12, 13 and 14 each build the same kind of contextual Date serializer with
            // an empty type-argument serializer array.
            10 -> ContextualSerializer(Date::class, arrayOf<KSerializer<*>>())
            11 -> SerializerWrapper(ItemSerializer, 0)
            12 -> ContextualSerializer(Date::class, arrayOf<KSerializer<*>>())
            13 -> ContextualSerializer(Date::class, arrayOf<KSerializer<*>>())
            14 -> ContextualSerializer(Date::class, arrayOf<KSerializer<*>>())
            15 -> SerializerWrapper(DateSerializer, 0)
            16 -> SerializerWrapper(NullableSerializer, 0)
            17 -> null
            18 -> null
            19 -> ViewFactory(ViewBuilder())
            // Prefer the three-argument handler and fall back to the older two-argument one.
            20 -> try {
                // Boolean.TYPE is the primitive boolean class, so only a primitive boolean third
                // parameter matches; the branch yields the found Method or null.
                f_2::class.java.getMethod("d", MotionEvent::class.java, EventDispatcher::class.java, java.lang.Boolean.TYPE)
            } catch (e: NoSuchMethodException) {
                try {
                    f_2::class.java.getMethod("handleMotionEvent", MotionEvent::class.java, EventDispatcher::class.java)
                } catch (e1: NoSuchMethodException) {
                    null
                }
            }
            21 -> SerializerWrapper(StateSerializer, 0)
            22 -> SerializerWrapper(EnumSerializer, 0)
            23 -> SerializerWrapper(JsonItemSerializer, 0)
            24 -> SerializedStateKey.serializer()
            25 -> SerializedStateKey.createSerializer()
            // Adds 65536 to a draw bounded by 2147418112; if the draw spans 0 to 2147418111, the
            // result spans 65536 to 2147483647 (Int.MAX_VALUE), so it stays positive without
            // overflow.
            26 -> RandomSource.shared.generator().nextInt(2147418112) + 65536
            27 -> {
                com.microblink.blinkid.core.utils.ping.b(BlinkIdSdk.Companion, PingRetrySendTriggerPoint.NetworkBecomesAvailable, null)
                Unit
            }
            28 -> {
                // Only when the crash trigger point is configured and pinging is allowed.
                if (PingSendTriggerPoint.UnrecoverableCrash in com.microblink.blinkid.core.ping.config.a &&
                    com.microblink.blinkid.core.utils.ping.a(BlinkIdSdk.A0)
                ) {
                    PingManager.e?.e()
                } else {
                    null
                }
            }
            else -> {
                // Any value outside 0..28, negatives included, lands here and returns Unit after
                // the call.
                PingManager.Companion.b()
                Unit
            }
        }
    }
}
