package app.conversation

/** Where a conversation extension was opened from, by the [value] its sheet's arguments carry. */
enum class ExtensionSource(val value: String) {
    BOT("bot"),
    SURVEY("survey");

    companion object {
        /** The source whose [value] is [value], or null for none. */
        fun fromValue(value: String): ExtensionSource? = entries.firstOrNull { it.value == value }
    }
}
