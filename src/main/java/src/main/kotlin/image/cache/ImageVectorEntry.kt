/*
 * Holds an e_2 value with configFlags; equality and hashing compare both.
 */
package image.cache

import x1.e_2

data class ImageVectorEntry(
    val imageVector: e_2,
    val configFlags: Int
) {
    override fun toString() = "ImageVectorEntry(imageVector=$imageVector, configFlags=$configFlags)"
}
