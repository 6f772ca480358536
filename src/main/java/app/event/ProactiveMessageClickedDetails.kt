package app.event

/**
 * Details of a click on a proactive message.
 */
public class ProactiveMessageClickedDetails
