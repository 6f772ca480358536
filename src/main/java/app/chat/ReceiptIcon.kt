package app.chat

/** The icon a message receipt shows beside its label. */
enum class ReceiptIcon { NO_ICON, TAIL_SENDING, TAIL_SENT, FAILED }
