/*
 * Typed intent-extra properties for the image viewer: the URI, a private-attachment flag and
 * credentials, each stored under its own string key.
 */
@file:JvmName("ImageViewerIntentArgs")

package app.chat2

import android.content.Intent
import conversation.IntentExtraDelegate

internal var Intent.uri: String by IntentExtraDelegate<String>("INTENT_URI")

internal var Intent.privateAttachmentFlag: Boolean by IntentExtraDelegate<Boolean>(
    "INTENT_PRIVATE_ATTACHMENT_FLAG"
)

internal var Intent.credentials: String by IntentExtraDelegate<String>("INTENT_CREDENTIALS")
