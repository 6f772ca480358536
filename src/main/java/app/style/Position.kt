package app.style

/** Where a message sits in a run of messages of one author: alone, or the last of the group. */
enum class Position { STANDALONE, GROUP_BOTTOM }
