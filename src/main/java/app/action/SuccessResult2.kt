package app.action

/**
 * Outcome of a request made through the kit's request handlers.
 */
abstract class SuccessResult2
