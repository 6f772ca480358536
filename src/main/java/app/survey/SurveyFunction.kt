/*
 * One Function1 whose kind chooses among many small conversions: survey enums to and from their
 * string values, calls to each survey enum's Companion.a, setup of a builder's flags, argument
 * type checks, and objects built from two-element lists. Kinds above 28 all reach the last branch.
 * Callers must pass an argument of the type the chosen kind casts to, or a ClassCastException
 * follows.
 */
package app.survey

import G0.v0_2
import I0.n_2
import I0.s_2
import J0.e0_2
import K0.c_2
import Tg.h_2
import com.posthog.surveys.SurveyAppearancePosition
import com.posthog.surveys.SurveyAppearanceWidgetType
import com.posthog.surveys.SurveyMatchType
import com.posthog.surveys.SurveyQuestionBranchingType
import com.posthog.surveys.SurveyQuestionType
import com.posthog.surveys.SurveyRatingDisplayType
import com.posthog.surveys.SurveySchedule
import com.posthog.surveys.SurveyTextContentType
import com.posthog.surveys.SurveyType
import java.util.Date

/**
 * Function shared by several survey, JSON and state-restore lambdas; [kind] selects the behaviour.
 */
class SurveyFunction(@JvmField val kind: Int) : Function1<Any?, Any?> {

    /**
     * Both arguments are ignored; every object built this way has kind 26, which only checks that
     * its argument is an e0_2.
     */
    constructor(ignored: Int, state: n_2?) : this(26)

    override fun invoke(obj: Any?): Any? {
        return when (kind) {
            // Kinds 0 to 7 come in pairs: the even kind turns an enum into its value, the odd kind
            // rebuilds the enum with fromValue.
            0 -> (obj as SurveyQuestionType).value
            1 -> SurveyQuestionType.fromValue(obj as String)
            2 -> (obj as SurveyRatingDisplayType).value
            3 -> SurveyRatingDisplayType.fromValue(obj as String)
            4 -> (obj as SurveySchedule).value
            5 -> SurveySchedule.fromValue(obj as String)
            6 -> (obj as SurveyType).value
            7 -> SurveyType.fromValue(obj as String)
            // Kinds 8 to 11 never return; each throws the result of oa.a_2.h(obj).
            8 -> throw oa.a_2.h(obj)
            9 -> throw oa.a_2.h(obj)
            10 -> throw oa.a_2.h(obj)
            11 -> throw oa.a_2.h(obj)
            12 -> (obj as v0_2).c
            13 -> {
                // Sets a, c and d true and b false, then registers entries for Date and Any in a
                // module builder and stores its g() result in builder.f; kind 28 sets the same
                // flags without the module.
                val builder = obj as h_2
                builder.a = true
                builder.c = true
                builder.b = false
                builder.d = true
                val moduleBuilder = Y7.b(8)
                Y7.b.r(moduleBuilder, Date::class, Vg.a_2(Qi.b.a))
                Y7.b.r(moduleBuilder, Any::class, Vg.a_2(Qi.a_2.a))
                builder.f = moduleBuilder.g()
                Unit
            }
            14 -> obj as H5.b
            15 -> SurveyAppearancePosition.Companion.a(obj as SurveyAppearancePosition)
            16 -> SurveyAppearanceWidgetType.Companion.a(obj as SurveyAppearanceWidgetType)
            17 -> SurveyMatchType.Companion.a(obj as SurveyMatchType)
            18 -> SurveyQuestionBranchingType.Companion.a(obj as SurveyQuestionBranchingType)
            19 -> SurveyQuestionType.Companion.a(obj as SurveyQuestionType)
            20 -> SurveyRatingDisplayType.Companion.a(obj as SurveyRatingDisplayType)
            21 -> SurveySchedule.Companion.a(obj as SurveySchedule)
            22 -> SurveyTextContentType.Companion.a(obj as SurveyTextContentType)
            23 -> SurveyType.Companion.a(obj as SurveyType)
            24 -> {
                // Kind 24 only checks that the argument is an Int and returns null.
                obj as Int
                null
            }
            25 -> {
                val list = obj as List<*>
                // Any Number is accepted and truncated by toInt, so [3.7, 2L] gives s_2(3, 2); a
                // list shorter than two throws.
                val first = (list[0] as Number).toInt()
                val second = (list[1] as Number).toInt()
                s_2(first, second)
            }
            26 -> {
                obj as e0_2
                Unit
            }
            27 -> {
                // Kind 27 accepts only Unit and answers true.
                obj as Unit
                true
            }
            28 -> {
                val builder = obj as h_2
                builder.a = true
                builder.c = true
                builder.b = false
                builder.d = true
                Unit
            }
            else -> {
                // Unlike kind 25, the first element must be a boxed Int and the second a Float;
                // [2, 0.5f] gives c_2(2, 0.5f, K0.b(0, list)), with the whole list passed on.
                val list = obj as List<*>
                val index = list[0] as Int
                val fraction = list[1] as Float
                c_2(index, fraction, K0.b(0, list))
            }
        }
    }
}
