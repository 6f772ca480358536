/*
 * Stateless ConversationUtils subtype exposed as the shared singleton INSTANCE.
 */
package app.chat2;

import app.action.ConversationUtils;

public final class ClearEvent extends ConversationUtils {
    public static final ClearEvent INSTANCE = new ClearEvent();
}
