package app.miraren.core.database

import app.conversation.action.ConversationsListRequest
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the kit's key-value storage: reading it reads the value stored under [key] (null when
 * there is none), writing it stores the value there (null removes it). [kind] and [flag] are the variant
 * the callers name (20, false: the stored-value delegate).
 */
class e_2<T>(
    private val storage: ConversationsListRequest,
    private val key: String,
    private val type: Class<T>,
    val kind: Int,
    val flag: Boolean,
) : ReadWriteProperty<Any?, T?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = storage.get(key, type)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) = storage.save(key, value, type)
}
