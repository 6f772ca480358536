/*
 * Maps an integer id to one value-building branch. Each invoke() call runs the branch for id and
 * returns its result as Any?, so callers must know which type their id yields and cast it. Nothing
 * is cached, so every call repeats the work. Any id other than 0 through 17, negatives included,
 * falls through to the final branch. That branch builds an annotated enum serializer from
 * WsFayeMessageType.values(), eight serial names and eight null annotation arrays.
 */
package sdk.bootstrap

import android.os.Build
import builtins.CollectionSerializer
import builtins.KeyValueSerializer
import builtins.SerializerHelpers
import builtins.StringValueSerializer
import com.facebook.react.bridge.ModuleSpec
import com.microblink.blinkid.core.result.classinfo.RegionId
import com.microblink.blinkid.ux.theme.BlinkIdSdkStrings
import com.microblink.blinkid.ux.theme.BlinkIdStringsKt
import com.microblink.blinkid.ux.theme.ColorsKt
import com.microblink.blinkid.ux.theme.StringsKt
import com.microblink.blinkid.ux.theme.TypeKt
import faye.WsFayeMessageType
import holders.IntBox
import java.lang.reflect.Method
import java.util.BitSet
import java.util.concurrent.Executors
import kotlin.jvm.functions.Function0
import payload.SerializablePayload
import providers.SpecProvider
import serialization.ContextualValueSerializer
import serialization.ValueSerializer
import settings.ListItemSerializer
import threads.NamedThreadFactory

/** Creates one of several values on demand, chosen by [id]. */
class SdkLazyProvider(@JvmField val id: Int) : Function0<Any?> {

    /**
     * The second argument is dropped, so both constructors give the same provider for a given id.
     */
    constructor(id: Int, ignored: Any?) : this(id)

    override fun invoke(): Any? {
        return when (id) {
            // Passes the fully qualified enum name together with every RegionId constant.
            0 -> SerializerHelpers.createSimpleEnumSerializer("com.microblink.blinkid.core.result.classinfo.RegionId", RegionId.values())

            1 -> CollectionSerializer(ListItemSerializer, 0)

            // The list order is fixed, and each view-manager spec wraps a SpecProvider with its
            // own id.
            2 -> listOf(
                "RNGestureHandlerRootView" to ModuleSpec.Companion.viewManagerSpec(SpecProvider(17)),
                "RNGestureHandlerButton" to ModuleSpec.Companion.viewManagerSpec(SpecProvider(18)),
                "RNGestureHandlerDetector" to ModuleSpec.Companion.viewManagerSpec(SpecProvider(19)),
            )

            // Returns Unit rather than null, so this id still yields a non-null value.
            3 -> Unit

            4 -> IntBox(0)

            5 -> BlinkIdSdkStrings.a()

            6 -> BlinkIdStringsKt.a()

            7 -> ColorsKt.a()

            8 -> ColorsKt.b()

            9 -> StringsKt.a()

            10 -> TypeKt.a()

            11 -> {
                // Null when the class or method is not available
                var method: Method? = null
                // getMethod matches parameter types exactly, and the parameter here is the boxed
                // java.lang.Boolean.
                try {
                    method = Class.forName("com.facebook.react.uimanager.HasChildPressedStateDelay")
                        .getMethod("setHasChildPressedStateDelay", Boolean::class.javaObjectType)
                } catch (e: ReflectiveOperationException) {
                }
                method
            }

            // Case-sensitive comparison of the device brand with the literal; any other brand or
            // casing gives false.
            12 -> Build.BRAND == "google"

            13 -> {
                // Reads the comma-separated list of longs from the system property and
                // returns the indexes of the bits set in it.
                var value = ""
                // Any failure in the reflective call or the String cast leaves value as
                // initialised, so no words are parsed from it.
                try {
                    val systemProperties = Class.forName("android.os.SystemProperties")
                    val result = systemProperties.getMethod("get", String::class.java, String::class.java)
                        .invoke(systemProperties, "ro.build.backported_fixes.alias_bitset.long_list", "")
                    value = result as String
                } catch (e: Exception) {
                }
                // Parsing stops at the first part that is not a valid long and keeps the words
                // before it: "5,x,7" yields [5].
                val words = buildList {
                    for (part in value.split(',')) {
                        try {
                            add(part.toLong())
                            continue
                        } catch (e: NumberFormatException) {
                        }
                        break
                    }
                }
                // valueOf reads the words little-endian, with bit 0 as the lowest bit of the first
                // word: [5] sets bits 0 and 2, and [1, 1] sets bits 0 and 64.
                val bits = BitSet.valueOf(words.toLongArray())
                // size() is the bit capacity, 64 per word kept. valueOf drops trailing zero words,
                // so the capacity is zero when nothing parsed or every parsed word is zero.
                val size = bits.size()
                if (size != 0) {
                    buildSet(size) {
                        var index = 0
                        // Starts at 0 because nextSetBit is only asked from index + 1. nextSetBit
                        // returns -1 past the last set bit, which ends the loop, and the
                        // Int.MAX_VALUE check keeps index + 1 from overflowing.
                        while (index >= 0) {
                            if (bits.get(index)) {
                                add(index)
                            }
                            if (index == Int.MAX_VALUE) {
                                break
                            }
                            index = bits.nextSetBit(index + 1)
                        }
                    }
                } else {
                    emptySet<Int>()
                }
            }

            // Each call creates a fresh single-thread scheduled executor. Nothing here keeps a
            // reference, so the receiver has to shut it down.
            14 -> Executors.newSingleThreadScheduledExecutor(NamedThreadFactory("PostHogReplayThread"))

            15 -> true

            16 -> SerializablePayload.Companion.serializer()

            // Map serializer with String keys and contextual values of type Any, given no
            // type-argument serializers.
            17 -> KeyValueSerializer(StringValueSerializer, ContextualValueSerializer(Any::class, arrayOf<ValueSerializer<*>>()))

            else -> SerializerHelpers.createAnnotatedEnumSerializer(
                "zendesk.conversationkit.android.internal.faye.WsFayeMessageType",
                WsFayeMessageType.values(),
                arrayOf(
                    "message",
                    "activity",
                    "conversation:added",
                    "conversation:removed",
                    "conversation:update",
                    "user:merge",
                    "upload:failed",
                    "unknown",
                ),
                arrayOfNulls<Array<Annotation>>(8),
            )
        }
    }
}
