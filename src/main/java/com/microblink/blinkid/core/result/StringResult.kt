package com.microblink.blinkid.core.result

data class StringResult(
    /**
     * Values of different alphabet types. Value can be null if string with that alphabet is not
     * found.
     */
    val values: Array<String?>,

    /**
     * Location of different alphabet types. Location can be null if string with that alphabet is
     * not found.
     */
    val locations: Array<Rectangle?>,

    /**
     * Side of the document where different alphabet types are found. Side can be null if string
     * with that alphabet is not found.
     */
    val sides: Array<ScanningSide?>
) {
    /**
     * Get location of string in given alphabet type
     *
     * @param type The alphabet used to represent characters
     * @return location of singleSided result with provided type of alphabet or null if result with given alphabet is not found
     */
    fun getLocation(type: AlphabetType): Rectangle? {
        // fromNative always builds the locations array with four slots, so ordinals of 4 and up
        // are rejected here rather than indexing past the end.
        if (type.ordinal >= 4) {
            throw IndexOutOfBoundsException()
        }
        return locations[type.ordinal]
    }

    /**
     * Get side of the document where string in given alphabet is found
     *
     * @param type The alphabet used to represent characters
     * @return side of the document where string in given alphabet is found or null if result with given alphabet is not found
     */
    fun getSide(type: AlphabetType): ScanningSide? {
        // An ordinal past the end throws IndexOutOfBoundsException, while a slot with no side
        // found returns null.
        if (type.ordinal >= sides.size) {
            throw IndexOutOfBoundsException()
        }
        return sides[type.ordinal]
    }

    /**
     * Get string in given alphabet type
     *
     * @param type The alphabet used to represent characters
     * @return [String] in provided [AlphabetType] or null if not found
     */
    fun getValue(type: AlphabetType): String? {
        if (type.ordinal >= values.size) {
            throw IndexOutOfBoundsException()
        }
        return values[type.ordinal]
    }

    companion object {
        private external fun nativeGetStringResult(
            pointer: Long,
            sides: IntArray,
            locations: FloatArray,
            isLocationValids: BooleanArray
        ): Array<String?>?

        /**
         * @suppress
         */
        fun fromNative(pointer: Long): StringResult? {
            // A 0 handle means no string at all, so the native call is skipped.
            if (pointer == 0L) {
                return null
            }
            // The native call fills these buffers in place, with four alphabet slots each holding
            // one side index, one validity flag and four location floats.
            val sides = IntArray(4)
            val isLocationValids = BooleanArray(4)
            val locationBuffer = FloatArray(4 * 4)
            // A null array from native drops the whole result, so no half-built StringResult is
            // returned.
            val rawValues = nativeGetStringResult(pointer, sides, locationBuffer, isLocationValids)
                ?: return null

            return StringResult(
                values = rawValues,
                locations = Array(4) { i ->
                    if (isLocationValids[i]) {
                        // Slot i reads floats 4*i to 4*i+3 as x, y, width and height, so slot 2
                        // reads indices 8 to 11.
                        Rectangle(
                            locationBuffer[i * 4 + 0],
                            locationBuffer[i * 4 + 1],
                            locationBuffer[i * 4 + 2],
                            locationBuffer[i * 4 + 3]
                        )
                    } else {
                        null
                    }
                },
                sides = Array(4) { i ->
                    if (sides[i] != -1) {
                        ScanningSide.entries[sides[i]]
                    } else {
                        null
                    }
                }
            )
        }
    }
}
