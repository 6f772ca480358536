package app.conversation.action

import android.content.Context

/**
 * The SDK's key-value storage: values kept as text, under their key, in the app's private preferences file
 * [name], converted by [config].
 */
class ConversationsListRequest(context: Context, name: String, private val config: Config) {
    private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /** Stores [value] under [key]; null removes the key. */
    fun <T> save(key: String, value: T?, type: Class<T>) {
        if (value == null) {
            preferences.edit().remove(key).apply()
        } else {
            preferences.edit().putString(key, config.serialize(type, value)).apply()
        }
    }

    /** The value stored under [key], or null when there is none or it can't be read as [type]. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, type: Class<T>): T? =
        preferences.getString(key, null)?.let { config.deserialize(it, type) as T? }

    /** Removes every stored value. */
    fun clear() {
        preferences.edit().clear().apply()
    }
}
