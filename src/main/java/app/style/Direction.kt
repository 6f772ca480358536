package app.style

/** Which side a message log item sits on: inbound (from the business) or outbound (the user's). */
enum class Direction { INBOUND, OUTBOUND }
