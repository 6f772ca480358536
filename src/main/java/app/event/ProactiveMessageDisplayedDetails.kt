package app.event

/**
 * Details of a proactive message being displayed.
 */
public class ProactiveMessageDisplayedDetails
