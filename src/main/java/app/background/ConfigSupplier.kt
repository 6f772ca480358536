/*
 * Builds one configuration object chosen by the integer given at construction, so a single
 * function type can stand for many different suppliers. Each call to invoke builds its value anew
 * from the selector x: a list of surface combinations for 0 and 1, a parsed media type for 7, and
 * serializer or wrapper instances for most of the other indices. The result type differs per
 * index, so the caller must know which index it created the supplier with and cast to match.
 */
package app.background

import Sg.G_2
import Sg.d_2
import Sg.h0_2
import V.I0_2
import V.J0_2
import V.L0_2
import V.M0_2
import app.conversation.codec.CaptureSessionWrapper
import app.conversation.codec.ConversationDtoSerializer
import app.conversation.codec.ConversationStartType
import app.conversation.codec.ItemSerializer
import app.conversation.codec.MessageDtoSerializer
import app.conversation.codec.ValueSerializer
import app.conversation.model.ConversationType
import com.facebook.imageutils.BitmapUtil
import java.util.ArrayList

/**
 * The selector is fixed for the life of the instance; any x with no branch of its own, including
 * negatives, falls through to the else branch.
 */
class ConfigSupplier(val x: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (x) {
            0 -> {
                // Reading the defaults before building the list follows the call order of the
                // other combination helpers.
                val defaults = SurfaceCombinations.defaults
                val list = ArrayList<Any?>()
                // The first two combinations each hold one PRIV stream, at 1080p and 720p 16:9,
                // built with the same shared config.
                val first = I0_2()
                val config = M0_2.e
                val priv = L0_2.PRIV
                val size1080 = J0_2.S1080P_16_9
                first.a(A5.g_2.h(priv, size1080, config))
                list.add(first)
                val second = I0_2()
                val size720 = J0_2.S720P_16_9
                second.a(A5.g_2.h(priv, size720, config))
                list.add(second)
                val maximum169 = J0_2.MAXIMUM_16_9
                // Each forSizes call adds the combinations for one pair of sizes; the pairs run
                // from 1080p against larger or equal sizes, then 720p, then the 4:3 pairs.
                list.addAll(SurfaceCombinations.forSizes(size1080, maximum169))
                val uhd = J0_2.UHD
                list.addAll(SurfaceCombinations.forSizes(size1080, uhd))
                list.addAll(SurfaceCombinations.forSizes(size1080, J0_2.S1440P_16_9))
                list.addAll(SurfaceCombinations.forSizes(size1080, size1080))
                list.addAll(SurfaceCombinations.forSizes(size720, maximum169))
                list.addAll(SurfaceCombinations.forSizes(size720, uhd))
                list.addAll(SurfaceCombinations.forSizes(size720, size1080))
                val xVga = J0_2.X_VGA
                val maximum43 = J0_2.MAXIMUM_4_3
                list.addAll(SurfaceCombinations.forSizes(xVga, maximum43))
                list.addAll(SurfaceCombinations.forSizes(J0_2.S1080P_4_3, maximum43))
                list
            }

            // Builds four combinations in order, each made of PRIV streams at 1080p with a second
            // PRIV stream at 1080p, 1440p or UHD, or with a YUV stream added through addConfigs.
            1 -> {
                val list = ArrayList<Any?>()
                val surfaceCombination = I0_2()
                val config = M0_2.e
                val priv = L0_2.PRIV
                val size1080 = J0_2.S1080P_16_9
                SharedCode.addConfigs(surfaceCombination, A5.g_2.h(priv, size1080, config), priv, size1080, config)
                // addAndCreate is given the list and the first combination, and the combination it
                // returns is filled here and then added.
                val surfaceCombination2 = SharedCode.addAndCreate(list, surfaceCombination)
                surfaceCombination2.a(A5.g_2.h(priv, size1080, config))
                surfaceCombination2.a(A5.g_2.h(priv, J0_2.S1440P_16_9, config))
                list.add(surfaceCombination2)
                val surfaceCombination3 = I0_2()
                surfaceCombination3.a(A5.g_2.h(priv, size1080, config))
                surfaceCombination3.a(A5.g_2.h(priv, J0_2.UHD, config))
                list.add(surfaceCombination3)
                val surfaceCombination4 = I0_2()
                surfaceCombination4.a(A5.g_2.h(priv, size1080, config))
                SharedCode.addConfigs(surfaceCombination4, A5.g_2.h(L0_2.YUV, size1080, config), priv, size1080, config)
                list.add(surfaceCombination4)
                list
            }

            // Index 8 repeats this call with the same argument, so both indices yield equal
            // results.
            2 -> U0.f_2.v(false)
            3 -> {
                val local = B0.j0_2.a
                B0.O_2.a
            }

            4 -> B0.t0_2()
            5 -> B0.A0_2(0)
            6 -> {
                val util = BitmapUtil
                G2.d_2(12)
            }

            7 -> {
                // Starts as null so that a parse failure below leaves null as the result.
                var mediaType: ah.v_2? = null
                try {
                    val companion = ah.v_2.e
                    // For example, ConfigSupplier(7)() yields the parsed JSON media type, or null
                    // if the parse throws.
                    mediaType = Ra.g_2.q("application/json; charset=utf-8")
                } catch (e: Throwable) {
                    // an unparsable media type yields null
                }
                mediaType
            }

            8 -> U0.f_2.v(false)
            // Indices 9 and 10 build the same value, as do 11, 12, 20 and 28 below.
            9 -> d_2(ItemSerializer.INSTANCE, 0)
            10 -> d_2(ItemSerializer.INSTANCE, 0)
            11 -> G_2(h0_2.a, Og.a_2(Any::class, emptyArray<Og.b>()))

            12 -> G_2(h0_2.a, Og.a_2(Any::class, emptyArray<Og.b>()))

            13 -> ConversationStartType.serializer()

            14 -> d_2(MessageDtoSerializer.INSTANCE, 0)
            15 -> d_2(ConversationDtoSerializer.INSTANCE, 0)
            16 -> G_2(h0_2.a, ValueSerializer.INSTANCE)
            17 -> d_2(h0_2.a, 0)
            18 -> d_2(CaptureSessionWrapper.INSTANCE, 0)
            19 -> d_2(MessageDtoSerializer.INSTANCE, 0)
            20 -> G_2(h0_2.a, Og.a_2(Any::class, emptyArray<Og.b>()))

            21 -> d_2(MessageDtoSerializer.INSTANCE, 0)
            22 -> G_2(h0_2.a, ValueSerializer.INSTANCE)
            23 -> d_2(ConversationDtoSerializer.INSTANCE, 0)
            24 -> G_2(h0_2.a, ValueSerializer.INSTANCE)
            25 -> ConversationType.serializer()

            26 -> ConversationStartType.serializer()

            27 -> d_2(MessageDtoSerializer.INSTANCE, 0)
            28 -> G_2(h0_2.a, Og.a_2(Any::class, emptyArray<Og.b>()))

            else -> ConversationStartType.createSerializer()
        }
    }
}
