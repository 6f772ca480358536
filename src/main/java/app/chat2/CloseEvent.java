/*
 * Stateless ConversationUtils subtype offered through one shared INSTANCE.
 */
package app.chat2;

import app.action.ConversationUtils;

public final class CloseEvent extends ConversationUtils {
    public static final CloseEvent INSTANCE = new CloseEvent();
}
