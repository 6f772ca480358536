package accessibility

/** How many links a message's text holds: web addresses, email addresses and phone numbers. */
data class ElementCounts(
    val primaryCount: Int,
    val secondaryCount: Int,
    val tertiaryCount: Int,
)
