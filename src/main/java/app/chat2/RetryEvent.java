/*
 * Stateless ConversationUtils subtype with one shared INSTANCE value.
 */
package app.chat2;

import app.action.ConversationUtils;

public final class RetryEvent extends ConversationUtils {
    public static final RetryEvent INSTANCE = new RetryEvent();
}
