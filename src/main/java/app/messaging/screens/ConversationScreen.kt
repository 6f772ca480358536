package app.messaging.screens

/** A screen the messaging activity shows: a conversation ([ConversationFragmentScreen]). */
interface ConversationScreen
