/*
 * Collects key-value pairs in insertion order and wraps them in a WorkManager Data object,
 * accepting only value types that Data supports. Entries come from request headers, type-checked
 * maps, a cache-control value or channel entries keyed by their id.
 */
package app.persistence

import androidx.work.Data
import app.conversation.ChannelInfo
import com.bumptech.glide.c_2
import http.RequestHeaders
import java.util.Locale

class ValueStore {

    val values: LinkedHashMap<String, Any?>

    /**
     * variant is not used; this always starts with an empty map.
     */
    constructor(variant: Int) {
        values = LinkedHashMap()
    }

    /**
     * Each header's values are copied into a new mutable list, so later edits here leave
     * headers.map unchanged.
     */
    constructor(headers: RequestHeaders) {
        val map = LinkedHashMap<String, Any?>()
        for ((key, value) in headers.map) {
            map[key] = value.toMutableList()
        }
        values = map
    }

    fun toBundle(): Data {
        val data = Data(values)
        c_2.C(data)
        return data
    }

    /**
     * Existing keys are overwritten, and an unsupported type throws partway through, leaving the
     * keys processed before it already stored.
     */
    fun putValues(values: HashMap<String, Any?>) {
        for ((key, value) in values) {
            val checkedValue = if (value == null) {
                null
            } else {
                val type = value::class
                // Types are matched by exact class, so a List or any other type fails; for example
                // intArrayOf(1, 2) is stored as an Array<Int> holding 1 and 2.
                when (type) {
                    Boolean::class, Byte::class, Int::class, Long::class, Float::class, Double::class, String::class,
                    Array<Boolean>::class, Array<Byte>::class, Array<Int>::class, Array<Long>::class,
                    Array<Float>::class, Array<Double>::class, Array<String>::class -> value
                    // Primitive arrays are stored as boxed arrays
                    BooleanArray::class -> (value as BooleanArray).toTypedArray()
                    ByteArray::class -> (value as ByteArray).toTypedArray()
                    IntArray::class -> (value as IntArray).toTypedArray()
                    LongArray::class -> (value as LongArray).toTypedArray()
                    FloatArray::class -> (value as FloatArray).toTypedArray()
                    DoubleArray::class -> (value as DoubleArray).toTypedArray()
                    else -> throw IllegalArgumentException("Key $key has invalid type $type")
                }
            }
            this.values[key] = checkedValue
        }
    }

    fun putCacheControl(cacheControl: String) {
        // Locale.ROOT keeps the lowercased key the same on every device locale, and any previous
        // value is replaced by a one-element list.
        values["Cache-Control".lowercase(Locale.ROOT)] = arrayListOf(cacheControl)
    }

    fun putConversationEntries(conversationEntries: List<ChannelInfo>) {
        conversationEntries.forEach {
            // If two entries share an id, only the last one is kept.
            this.values[it.id] = it
        }
    }
}
