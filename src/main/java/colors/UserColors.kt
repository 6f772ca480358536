package colors

import kotlinx.serialization.Serializable

/**
 * The colours the host app chose for the messaging screens, kept per integration: one set for the light theme and
 * one for the dark theme ("#RRGGBB" or "#AARRGGBB"; null where the host chose none).
 */
@Serializable
data class UserColors(val light: Colors? = null, val dark: Colors? = null) {
    @Serializable
    data class Colors(
        val primary: String? = null,
        val onPrimary: String? = null,
        val message: String? = null,
        val onMessage: String? = null,
        val action: String? = null,
        val onAction: String? = null,
    )

    companion object {
        /** The key the colours are stored under in the integration's user-colour storage. */
        const val KEY = "UserColors.KEY_USER_COLORS"
    }
}
