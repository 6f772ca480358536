/*
 * Holds Long values in a growable LongArray whose first size slots are live. mode changes only how
 * add behaves; addAll, remove, contains and get act the same in every mode.
 */
package app.primitives

import kotlin.math.max

public class LongArrayList {
    public var size: Int = 0
    public var mode: Int = 0
    public lateinit var elements: LongArray

    public fun add(value: Long) {
        when(mode) {
            // mode 0 keeps every value only once
            0 -> if(!contains(value)) {
                val index = size
                var elements = elements
                if (index >= elements.size) {
                    // Capacity doubles, or reaches index + 1 from empty: 0 becomes 1, 4 becomes 8.
                    elements = elements.copyOf(max(index + 1, elements.size * 2))
                    this.elements = elements
                }
                elements[index] = value
                if (index >= size) size = index + 1
            }
            else -> {
                if(size == elements.size)
                    // max(1, ...) lets a zero-capacity array grow.
                    elements = elements.copyOf(max(1, size * 2))
                elements[size++] = value
            }
        }
    }
    
    public fun addAll(values: LongArray) {
        val newSize: Int = size + values.size
        if (newSize > elements.size)
            // Appends without consulting mode; size 3, capacity 4 plus 5 values grows to 8.
            elements = elements.copyOf(max(elements.size * 2, newSize))
        values.copyInto(elements, size, 0, values.size)
        size = newSize
    }
    public fun remove(value: Long) {
        for (i in 0 until size) {
            if (value == elements[i]) {
                // Only the first match goes; later values shift left.
                val len = size - 1
                for (j in i until len)
                    elements[j] = elements[j + 1]
                size--
                return
            }
        }
    }
    
    public fun contains(value: Long): Boolean {
        for (i in 0 until size)
            if (elements[i] == value)
                return true
        return false
    }

    public constructor(capacity: Int) {
        mode = 1
        elements = LongArray(capacity)
    }

    public constructor(mode: Int, marker: Byte) {
        this.mode = mode
        // mode 1 starts with room for 32 elements
        elements = if (mode == 1) LongArray(32) else LongArray(0)
    }

    public fun get(index: Int): Long {
        // Checked against size, not capacity.
        if (index < 0 || index >= size)
            throw IndexOutOfBoundsException("Invalid index " + index + ", size is " + this.size)
        return elements[index]
    }
}
