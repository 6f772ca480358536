/*
 * Stateless ConversationUtils subtype exposed as a shared INSTANCE.
 */
package app.chat2;

import app.action.ConversationUtils;

public final class SaveEvent extends ConversationUtils {
    public static final SaveEvent INSTANCE = new SaveEvent();
}
