package app.conversation.events

/** The conversation events calls (Retrofit service; its calls are the screens'). */
interface ConversationEventsApi
