/*
 * Holds exposure compensation settings as an immutable value with field-by-field equality and a
 * readable string form.
 */
package app.background

import android.util.Range
import android.util.Rational

class EvCompensation(
    val supported: Boolean,
    val index: Int,
    val range: Range<Int>,
    val step: Rational,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is EvCompensation) {
            return false
        }
        if (supported != other.supported) {
            return false
        }
        if (index != other.index) {
            return false
        }
        if (range != other.range) {
            return false
        }
        return step == other.step
    }

    /**
     * Multiplies by 31 between steps so the fields combine in a fixed order, matching the field
     * order that equals compares.
     */
    override fun hashCode(): Int {
        var result = supported.hashCode() * 31
        result = SharedCode.hashStep(index, result, 31)
        result = (range.hashCode() + result) * 31
        return step.hashCode() + result
    }

    override fun toString(): String {
        return "EvCompValue(supported=" + supported + ", index=" + index + ", range=" + range + ", step=" + step + ")"
    }
}
