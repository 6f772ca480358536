/*
 * Stateless ConversationUtils subtype, reached through its singleton INSTANCE.
 */
package app.chat2;

import app.action.ConversationUtils;

public final class SubmitEvent extends ConversationUtils {
    public static final SubmitEvent INSTANCE = new SubmitEvent();
}
