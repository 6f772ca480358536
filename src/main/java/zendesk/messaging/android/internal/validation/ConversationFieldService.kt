package zendesk.messaging.android.internal.validation

/** The service's conversation fields calls (Retrofit service; its calls are the screens'). */
interface ConversationFieldService
