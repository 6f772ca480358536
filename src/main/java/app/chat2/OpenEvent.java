/*
 * Stateless ConversationUtils subtype available as the singleton INSTANCE.
 */
package app.chat2;

import app.action.ConversationUtils;

public final class OpenEvent extends ConversationUtils {
    public static final OpenEvent INSTANCE = new OpenEvent();
}
