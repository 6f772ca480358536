package app.action

import android.content.Context
import java.util.UUID

/**
 * The conversation kit's own stored values, in the app's private storage: the client id this installation is
 * known by to the chat service, made on first use and kept from then on.
 */
class ConversationKitStorage(context: Context) {
    private val preferences = context.getSharedPreferences("zendesk.conversationkit", Context.MODE_PRIVATE)

    fun clientId(): String = synchronized(this) {
        preferences.getString(KEY_CLIENT_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_CLIENT_ID, it).apply() }
    }

    private companion object {
        const val KEY_CLIENT_ID = "CLIENT_ID"
    }
}
