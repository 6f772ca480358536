package app.action

/**
 * A request handed to the conversation kit's action processor.
 */
abstract class Action
