package app.chat

/** How wide a message item is drawn: a normal bubble, or the full width of the log (carousels). */
enum class MessageSize { NORMAL, FULL_WIDTH }
