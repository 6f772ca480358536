/*
 * Maps an integer id to one of twenty-nine small conversions: rendering arrays and key/value
 * entries as text, restoring saved link styles and annotations from lists, building brushes,
 * setting up serializer builders and keyframe specs, and calling into other objects. Each instance
 * keeps its id, so one class serves as many distinct lambdas. Branch 0 recurses through a fresh
 * instance of itself for nested arrays. Most branches first cast the argument to the type they
 * expect, so a wrong argument fails with ClassCastException before anything else runs.
 */
package app.concurrent

import app.errors.ExhaustiveError
import app.files.CanonicalPath
import app.helpers.DefaultProvider
import app.helpers.ProviderConfig
import app.helpers.ProviderRef
import app.serialization.AnySerializer
import app.serialization.DateSerializer
import app.text.LinkStyles
import app.text.TextAnnotations
import java.io.File
import java.util.Date
import kotlinx.serialization.json.JsonElement
import ui.brush.FloatPairBrush
import ui.brush.IntBrush

/**
 * Bundles several small single-argument functions; [id] selects which one [invoke] runs.
 */
class ConversionFunction(val id: Int) : (Any?) -> Any? {

    /**
     * The provider is not stored; the instance gets id 7, whose branch casts its argument to
     * ProviderConfig and then throws what Zf.i_2() returns.
     */
    constructor(provider: ProviderRef) : this(7)

    /**
     * Needed because branches cast to generic function and list types that cannot be checked at
     * runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: Any?): Any? {
        // Ids 0 to 28 have their own branches; any other id, including a negative one, falls
        // through to the pair-to-brush branch at the end.
        return when (id) {
            // Nested arrays recurse, so arrayOf(1, arrayOf(2, 3)) becomes "[1, [2, 3]]" with the
            // default ", " separator; anything else goes through toString, which gives "null" for
            // a null argument.
            0 -> if (it is Array<*>) {
                it.joinToString(
                    prefix = "[",
                    postfix = "]",
                    transform = ConversionFunction(0) as (Any?) -> CharSequence,
                )
            } else {
                it.toString()
            }
            1 -> {
                it as List<*>
                Unit
            }
            2 -> {
                val entry = it as L8.c_2
                val builder = StringBuilder()
                builder.append(entry.key)
                builder.append('=')
                // The value accessor is chosen by the type's ordinal and only ordinal 3 is quoted,
                // so key a with text hi gives a="hi"; an ordinal above 5 throws ExhaustiveError.
                when (entry.type.ordinal) {
                    0 -> builder.append(entry.f())
                    1 -> builder.append(entry.d())
                    2 -> builder.append(entry.b())
                    3 -> {
                        builder.append('"')
                        builder.append(entry.c())
                        builder.append('"')
                    }
                    4 -> builder.append(entry.e().toString())
                    5 -> builder.append(entry.a())
                    else -> throw ExhaustiveError(16)
                }
                // Returns the StringBuilder itself, not a String.
                builder
            }
            // Rethrows the argument; anything that is not an Exception fails the cast instead.
            3 -> throw it as Exception
            4 -> {
                val range = it as U1.e_2
                val item = range.a
                // A second entry is added only when the item is a U1.n_2 whose styles hold at
                // least one non-null state style; it reuses range.b and range.c with the base
                // style, or an all-default U1.H_2 when only a focused, hovered or pressed style is
                // set.
                if (item is U1.n_2) {
                    val styles = item.a()
                    if (styles != null &&
                        (styles.style != null || styles.focusedStyle != null ||
                            styles.hoveredStyle != null || styles.pressedStyle != null)
                    ) {
                        val style = (range.a as U1.n_2).a()?.style
                            ?: U1.H_2(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65535)
                        return J6.a_2.f(arrayOf(range, U1.e_2(range.b, range.c, style)))
                    }
                }
                // Otherwise the range passes through alone in a one-element array.
                J6.a_2.f(arrayOf(range))
            }
            5 -> {
                (it as R1.A_2).a(R1.w_2.B, Unit)
                Unit
            }
            6 -> {
                it as K1.E0_2?
                true
            }
            7 -> {
                it as ProviderConfig
                throw Zf.i_2()
            }
            8 -> (it as Y4.c_2).j1()
            9 -> {
                val statement = it as Y4.c_2
                val ids = bg.g_2()
                // Collects column 0 of each step while j1() returns true; toInt keeps only the low
                // 32 bits, so 2^32 + 5 becomes 5.
                while (statement.j1()) {
                    ids.add(statement.getLong(0).toInt())
                }
                Kh.d_2.c(ids)
            }
            10 -> {
                val builder = it as Tg.h_2
                builder.a = true
                builder.c = true
                builder.b = false
                builder.d = true
                // Four builder flags are set first; Date and Any then get DateSerializer and
                // AnySerializer wrapped by Vg.a_2, and g() builds the module into builder.f.
                val moduleBuilder = Y7.b(8)
                Y7.b.r(moduleBuilder, Date::class, Vg.a_2(DateSerializer))
                Y7.b.r(moduleBuilder, Any::class, Vg.a_2(AnySerializer))
                builder.f = moduleBuilder.g()
                Unit
            }
            11 -> {
                R1.y_2.e(it as R1.A_2, 0)
                Unit
            }
            12 -> {
                it as R0.W0_2?
                true
            }
            13 -> {
                R1.y_2.g(it as R1.A_2)
                Unit
            }
            14 -> {
                (it as R1.A_2).a(R1.w_2.y, Unit)
                Unit
            }
            15 -> {
                // 6 s cycle: four quarter turns, each followed by a hold
                val keyframes = it as w0.G_2
                // Each turn takes 300 ms and the angle then holds for 1200 ms, e.g. 90 degrees is
                // reached at 300 and kept until 1500; the .b assignment applies only to the first
                // keyframe.
                keyframes.a = 6000
                keyframes.a(300, 90.0f).b = T0.l_2.a
                keyframes.a(1500, 90.0f)
                keyframes.a(1800, 180.0f)
                keyframes.a(3000, 180.0f)
                keyframes.a(3300, 270.0f)
                keyframes.a(4500, 270.0f)
                keyframes.a(4800, 360.0f)
                keyframes.a(6000, 360.0f)
                Unit
            }
            16 -> {
                (it as R1.A_2).a(R1.w_2.m, true)
                Unit
            }
            17 -> {
                it as U1.L_2?
                Unit
            }
            18 -> {
                it as R1.A_2?
                Unit
            }
            19 -> {
                val node = it as S0.C_2
                // F0 is cleared before the node is handed to K1.k_2.n, and the branch always
                // answers false.
                node.F0 = false
                K1.k_2.n(node)
                false
            }
            20 -> {
                val file = it as File
                // canonicalFile resolves "." and ".." segments and symlinks and can throw
                // IOException.
                val absolutePath = file.canonicalFile.absolutePath
                CanonicalPath(absolutePath)
            }
            21 -> {
                val builder = it as Qg.a_2
                // Five names are registered in this order, with DefaultProvider ids 17 to 21.
                Qg.a_2.a(builder, "JsonPrimitive", Tg.p_2(DefaultProvider(17)))
                Qg.a_2.a(builder, "JsonNull", Tg.p_2(DefaultProvider(18)))
                Qg.a_2.a(builder, "JsonLiteral", Tg.p_2(DefaultProvider(19)))
                Qg.a_2.a(builder, "JsonObject", Tg.p_2(DefaultProvider(20)))
                Qg.a_2.a(builder, "JsonArray", Tg.p_2(DefaultProvider(21)))
                Unit
            }
            22 -> {
                val entry = it as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as JsonElement
                val builder = StringBuilder()
                // The key goes through Ug.w_2.a, then ':' and the value's toString are appended,
                // and the result is returned as a String.
                Ug.w_2.a(builder, key)
                builder.append(':').append(value).toString()
            }
            23 -> {
                (it as U0.c0_2).a?.invoke()
                Unit
            }
            // True for any value that is not a U1.u_2, including null, since null is never an
            // instance of a type.
            24 -> (it as U1.b?) !is U1.u_2
            25 -> {
                val range = it as U1.r_2
                // Opens the text with '[', b_2 and ", " and passes c and ')' to A.a_2.l, so a b_2
                // of 1 starts it as "[1, ".
                A.a_2.l(StringBuilder("[").append(range.b_2).append(", "), range.c, ')')
            }
            26 -> {
                // Expects at least four slots in style, focused, hovered, pressed order; false or
                // null marks an empty slot, so [s, false, null, p] restores only style and
                // pressedStyle, and a shorter list throws IndexOutOfBoundsException.
                val list = it as List<*>
                val restore = U1.E_2.h.X as Function1<Any?, Any?>
                val first = list[0]
                val style = if (first == false || first == null) null else restore(first) as U1.H_2
                val second = list[1]
                val focusedStyle = if (second == false || second == null) null else restore(second) as U1.H_2
                val third = list[2]
                val hoveredStyle = if (third == false || third == null) null else restore(third) as U1.H_2
                val fourth = list[3]
                val pressedStyle = if (fourth != false && fourth != null) restore(fourth) as U1.H_2 else null
                LinkStyles(style, focusedStyle, hoveredStyle, pressedStyle)
            }
            27 -> {
                val list = it as List<*>
                // Slot 1 holds saved spans, or false or null for none; slot 0 holds the text, and
                // a null text throws NullPointerException at the !! below.
                val second = list[1]
                val spans = if (second == false || second == null) {
                    null
                } else {
                    (U1.E_2.a.X as Function1<Any?, Any?>).invoke(second) as List<Any?>?
                }
                val text = list[0] as String?
                TextAnnotations(spans, text!!)
            }
            28 -> IntBrush(it as Int)
            else -> {
                val list = it as List<*>
                // Fallback for unmatched ids: the first two list elements may be any Number and
                // are narrowed to Float, so a Double such as 0.1 loses precision.
                FloatPairBrush((list[0] as Number).toFloat(), (list[1] as Number).toFloat())
            }
        }
    }
}
