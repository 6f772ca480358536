package app.conversations

/** A screen of messaging, told apart by its value. */
internal interface ScreenKey
