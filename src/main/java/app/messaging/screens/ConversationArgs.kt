/*
 * Adds a nullable credentials property to Intent, read and written through an IntentExtraDelegate
 * keyed by "CREDENTIALS".
 */
@file:JvmName("ConversationArgs")

package app.messaging.screens

import android.content.Intent
import conversation.IntentExtraDelegate

private val credentialsKey = IntentExtraDelegate<String?>("CREDENTIALS")

var Intent.credentials: String? by credentialsKey
