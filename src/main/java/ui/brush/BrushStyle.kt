/*
 * Pairs a brush value with an alpha as a BrushSpec, using the fixed BrushDefaults size and
 * value-based equality.
 */
package ui.brush

import graphics.Brush
import graphics.BrushDefaults
import graphics.BrushValue

class BrushStyle(
    val brush: BrushValue,
    override val alpha: Float,
) : BrushSpec {

    override fun size(): Long {
        return BrushDefaults.Size
    }

    override val value: Brush
        get() = brush

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false
        if (brush != other.brush) return false
        // Float.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Float.hashCode in hashCode.
        if (alpha.compareTo(other.alpha) != 0) return false
        return true
    }

    override fun hashCode(): Int {
        var result = brush.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrushStyle(value=$brush, alpha=$alpha)"
    }
}
