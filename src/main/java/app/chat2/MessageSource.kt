package app.chat2

/** Where a text message the user sends comes from: typed in the composer, or a tapped quick reply. */
enum class MessageSource { COMPOSER, QUICK_REPLY }
