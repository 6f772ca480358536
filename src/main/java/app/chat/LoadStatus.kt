package app.chat

/** The state a load-more item shows: older messages are loading, or loading them failed (tap to retry). */
enum class LoadStatus { LOADING, FAILED }
