package com.microblink.blinkid.core.utils

import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.Charset
import kotlin.math.max

/**
 * Common functions for string processing.
 */
object StringUtils {

    /**
     * Converts provided byte array to String.
     *
     * @param data Byte array to convert to string.
     * @return String resulting from the conversion. In case no charset decodes the data cleanly,
     *         the data is decoded as US-ASCII.
     */
    @JvmStatic
    fun convertByteArrayToString(data: ByteArray): String {
        // Order matters: ISO-8859-1 maps every byte to a character, so the loop always stops there
        // at the latest.
        val formats = arrayOf("UTF-8", "ISO-8859-1", "UTF-16", "US-ASCII")
        var result: String? = null
        for (format in formats) {
            try {
                val charset = Charset.forName(format)
                // The decoder throws CharacterCodingException on malformed input instead of
                // substituting characters, which is what moves the loop on to the next charset.
                result = charset.newDecoder().decode(ByteBuffer.wrap(data)).toString()
                break
            } catch (_: CharacterCodingException) {
            }
        }

        if (result == null) {
            result = String(data, Charset.forName("US-ASCII"))
        }

        return result
    }

    /**
     * Compares two version numbers.
     *
     * @return  0: a == b
     *          < 0: a < b
     *          > 0: a > b
     */
    fun compareVersionStrings(a: String, b: String): Int {
        // Non-numeric parts count as 0 and missing parts are padded with 0, so "1.2" equals
        // "1.2.0" and "1.10" is greater than "1.9" (10 > 9).
        val partsA = a.split(".").map { it.toIntOrNull() ?: 0 }
        val partsB = b.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until max(partsA.size, partsB.size)) {
            val valueA = partsA.getOrElse(i) { 0 }
            val valueB = partsB.getOrElse(i) { 0 }
            if (valueA != valueB) {
                return valueA.compareTo(valueB)
            }
        }
        return 0
    }
}
