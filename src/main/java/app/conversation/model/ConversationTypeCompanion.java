package app.conversation.model;

import kotlinx.serialization.KSerializer;

/**
 * Returns MessageActionBuyState's cached serializer from its Lazy delegate.
 * MessageActionBuyState.Companion is an instance of this class.
 */
public final class ConversationTypeCompanion {
    public final KSerializer serializer() {
        return (KSerializer) MessageActionBuyState.$cachedSerializer$delegate.getValue();
    }
}
