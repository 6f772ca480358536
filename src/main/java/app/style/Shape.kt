package app.style

/** The bubble shape of a message log item. */
enum class Shape { STANDALONE }
