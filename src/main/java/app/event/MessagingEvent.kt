package app.event

/**
 * An event the messaging SDK reports to the host app.
 */
public abstract class MessagingEvent
