/*
 * Serializable holder for one image aspect ratio string, required when decoded.
 */
package app.conversation.codec

import kotlinx.serialization.Serializable

@Serializable
public data class DisplaySettingsDto(public val imageAspectRatio: String)
