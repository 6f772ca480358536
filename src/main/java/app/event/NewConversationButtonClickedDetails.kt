package app.event

/**
 * Details of a click on the new conversation button.
 */
public class NewConversationButtonClickedDetails
