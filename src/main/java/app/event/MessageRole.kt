package app.event

/**
 * Whether a shown message came from the user or from the business.
 */
public enum class MessageRole {
    USER,
    BUSINESS,
}
