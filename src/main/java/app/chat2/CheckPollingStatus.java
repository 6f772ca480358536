/*
 * Stateless singleton ConversationUtils value; equals accepts any CheckPollingStatus, so every
 * instance compares equal to INSTANCE and shares one fixed hash code.
 */
package app.chat2;

import app.action.ConversationUtils;

public final class CheckPollingStatus extends ConversationUtils {
    public static final CheckPollingStatus INSTANCE = new CheckPollingStatus();
    @Override public final boolean equals(Object other) { if (this == other) { return true; } if (!(other instanceof CheckPollingStatus)) { return false; } return true; }
    @Override public final int hashCode() { return -1575307891; }
    @Override public final String toString() { return "CheckPollingStatus"; }
}
