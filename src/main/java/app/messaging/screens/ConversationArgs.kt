@file:JvmName("ConversationArgs")

package app.messaging.screens

import android.content.Intent
import extras.IntentStringExtra

private val credentialsKey = IntentStringExtra("CREDENTIALS")

/**
 * Reads and writes the Intent string extra under "CREDENTIALS". The value may be null.
 */
var Intent.credentials: String? by credentialsKey
