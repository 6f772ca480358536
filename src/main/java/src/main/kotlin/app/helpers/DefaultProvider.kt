/*
 * Acts as a zero-argument function whose invoke returns a value chosen by the integer kind fixed
 * at construction. Some kinds return shared static values, and others build a new object on every
 * call, such as a fresh random UUID for kind 9. Several kinds read a static field, discard it, and
 * return Unit, true or false. Kinds 22 and 23 build kotlinx serializers for AnalyticsValueType.
 * Any kind not listed, including negative ones, takes the same path as 27 and 28.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.helpers

import P4.h_2
import R0.E1_2
import R0.M0_2
import R0.U_2
import R0.W
import R0.t0_2
import R0.z0_2
import java.util.UUID
import kotlin.jvm.functions.Function0
import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer
import zendesk.analyticskit.android.model.AnalyticsValueType

class DefaultProvider(val kind: Int) : Function0<Any?> {
    /**
     * The owner argument is not stored, so this instance always behaves as kind 0 and returns
     * Unit.
     */
    constructor(owner: h_2) : this(0)

    override fun invoke(): Any? = when (kind) {
        0 -> Unit
        1 -> true
        2 -> {
            // This value is discarded, because only the block's last expression is returned, so
            // kind 2 yields R0.I_2.a.
            R0.l_2.a
            R0.I_2.a
        }
        3 -> R0.A_2.e(-1, 0L, 0L, 0L)
        4 -> {
            R0.A_2.a
            true
        }
        5 -> {
            U_2.a
            true
        }
        6 -> f2.f_2(48)
        7 -> {
            W.a
            false
        }
        8 -> t0_2.a
        9 -> UUID.randomUUID()
        10 -> z0_2()
        11 -> M0_2()
        12 -> f2.f_2(0)
        13 -> T0.A_2.a
        14 -> E1_2()
        15 -> Sg.d_2(Rh.a_2.a, 0)
        16 -> T8.b()
        17 -> Tg.D_2.b
        18 -> Tg.w_2.b
        19 -> Tg.t_2.b
        20 -> Tg.A_2.b
        21 -> Tg.g_2.b
        // Subclasses and serializers are paired by position, so DefaultValueType in fourth place
        // matches the ObjectSerializer in fourth place. Both arrays must stay the same length and
        // order.
        22 -> SealedClassSerializer(
            "zendesk.analyticskit.android.model.AnalyticsValueType",
            AnalyticsValueType::class,
            arrayOf<KClass<out AnalyticsValueType>>(
                Th.g_2::class, Th.k_2::class,
                Th.n_2::class, AnalyticsValueType.DefaultValueType::class, Th.r_2::class
            ),
            arrayOf<KSerializer<out AnalyticsValueType>>(
                Th.e_2.a, Th.i_2.a, Th.l_2.a, ObjectSerializer(
                    "zendesk.analyticskit.android.model.AnalyticsValueType.DefaultValueType",
                    AnalyticsValueType.DefaultValueType,
                    arrayOf<Annotation>()
                ),
                Th.p_2.a
            ),
            emptyArray()
        )
        23 -> ObjectSerializer(
            "zendesk.analyticskit.android.model.AnalyticsValueType.DefaultValueType",
            AnalyticsValueType.DefaultValueType,
            arrayOf<Annotation>()
        )
        24 -> AnalyticsValueType.Companion.serializer()
        25 -> U0.m_2.b("Unexpected call to default provider")
        26 -> error("CompositionLocal LocalHostDefaultProvider not present")
        27 -> {
            kj.a_2.a
            Unit
        }
        28 -> {
            kj.a_2.a
            Unit
        }
        else -> {
            kj.a_2.a
            Unit
        }
    }
}
