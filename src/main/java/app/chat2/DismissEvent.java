/*
 * Stateless ConversationUtils subtype with a shared singleton INSTANCE.
 */
package app.chat2;

import app.action.ConversationUtils;

public final class DismissEvent extends ConversationUtils {
    public static final DismissEvent INSTANCE = new DismissEvent();
}
