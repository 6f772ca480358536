package app.chat

/** The state of loading older messages: none under way, loading (the load-more item shows), or failed (the item offers a retry). */
enum class LoadStatus { NONE, LOADING, FAILED }
