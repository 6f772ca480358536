package app.background

/**
 * Hash helper shared by the camera value classes: folds one more field into a running hash.
 */
object SharedCode {
    /** Adds [value] to the running hash [acc] and multiplies by [multiplier], e.g. (3, 31, 31) gives 1054. */
    @JvmStatic
    fun hashStep(value: Int, acc: Int, multiplier: Int): Int = (acc + value) * multiplier
}
