package app.uuid

import app.encoding.encodeBits
import java.io.Serializable

class Uuid(val mostSigBits: Long, val leastSigBits: Long) : Comparable<Uuid>, Serializable {
  /**
   * Compares this object with the specified object for order.  Returns a negative integer, zero, or a positive integer as this object is less
   * than, equal to, or greater than the specified object. Both halves are compared as unsigned values, most significant half first.
   *
   * Returns the value `0` if `this == other`.
   *
   * @param other the object to be compared.
   * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
   * @throws [NullPointerException] if the specified object is null.
   */
  override fun compareTo(other: Uuid): Int {
    // Unsigned, so a half with the top bit set sorts last. Uuid(-1, 0) is greater than Uuid(1, 0),
    // since -1 reads as 0xFFFFFFFFFFFFFFFF. The result is 0 exactly when equals is true.
    val comparisonResult =
        if (mostSigBits != other.mostSigBits) java.lang.Long.compareUnsigned(mostSigBits, other.mostSigBits)
        else java.lang.Long.compareUnsigned(leastSigBits, other.leastSigBits)
    return comparisonResult
  }


  /**
   * Indicates whether some other object is "equal to" this one.
   *
   * The [equals] method implements an equivalence relation on non-null object references:
   * - It is *reflexive*: for any non-null reference value `x`, `x.equals(x)` should return `true`.
   * - It is *symmetric*: for any non-null reference values `x` and `y`, `x.equals(y)` should return `true` if and only if `y.equals(x)` returns
   * `true`.
   * - It is *transitive*: for any non-null reference values `x`, `y`, and `z`, if `x.equals(y)` returns `true` and `y.equals(z)` returns `true`,
   * then `x.equals(z)` should return `true`.
   *
   * If the [equals] method is overridden, then the [hashCode] method of this object must be overridden as well so that its value be the same for
   * two equal objects.
   *
   * @param other the reference object with which to compare.
   * @return `true` if this object is equal to the [other] object, `false` otherwise.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Value equality on both halves, which agrees with compareTo and hashCode.
    if (other !is Uuid) return false
    return mostSigBits == other.mostSigBits && leastSigBits == other.leastSigBits
  }


  /**
   * Returns a hash code value for the object. The general contract of [hashCode] is:
   * - Whenever it is invoked on the same object more than once, the [hashCode] method must consistently return the same integer, provided that no
   * information used in [equals] comparisons on the object is modified.
   * - If two objects are equal according to the [equals] method, then calling the [hashCode] method on each of the two objects must produce the
   * same integer result.
   * - It is *not required* that if two objects are unequal according to the [equals] method, then calling the [hashCode] method on each of the
   * two objects must produce distinct integer results. However, the programmer should be aware that producing distinct integer results for
   * unequal objects may improve the performance of hash maps.
   */
  override fun hashCode(): Int {
    // Equal halves give equal hashes. Swapped halves collide: Uuid(a, b) and Uuid(b, a) hash
    // alike, as does any pair with the same xor.
    return (mostSigBits xor leastSigBits).hashCode()
  }


  /** Returns a String object representing this Uuid's value. A string in the form `00000000-0000-0000-0000-000000000000` */
  override fun toString(): String {
    // 32 digits and 4 hyphens.
    val bytes = ByteArray(36)
    mostSigBits.encodeBits(bytes, 0, 0, 4)
    // Hyphens at 8, 13, 18 and 23 give groups of 8-4-4-4-12. The first three groups come from
    // mostSigBits and the last two from leastSigBits.
    bytes[8] = '-'.code.toByte()
    mostSigBits.encodeBits(bytes, 9, 4, 6)
    bytes[13] = '-'.code.toByte()
    mostSigBits.encodeBits(bytes, 14, 6, 8)
    bytes[18] = '-'.code.toByte()
    leastSigBits.encodeBits(bytes, 19, 0, 2)
    bytes[23] = '-'.code.toByte()
    leastSigBits.encodeBits(bytes, 24, 2, 8)
    return bytes.toString(Charsets.UTF_8)
  }

  companion object {
    val NIL: Uuid = Uuid(0L, 0L)
  }
}
