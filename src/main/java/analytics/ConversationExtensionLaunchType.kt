package analytics

/** How a conversation extension was opened, as its launch is tracked ([value]). */
enum class ConversationExtensionLaunchType(val value: String) {
    BUTTON("button"),
    AUTOMATIC("automatic"),
}
