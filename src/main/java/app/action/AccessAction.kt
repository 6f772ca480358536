package app.action

/**
 * Access level the conversation kit runs at: the app alone, or a signed-in user.
 */
sealed class AccessAction
