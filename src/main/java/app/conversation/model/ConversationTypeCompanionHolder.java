package app.conversation.model;

import kotlinx.serialization.KSerializer;

/**
 * Returns ConversationType's cached serializer from its Lazy delegate. ConversationType.Companion
 * is an instance of this class.
 */
public final class ConversationTypeCompanionHolder {
    public final KSerializer serializer() {
        return (KSerializer) ConversationType.$cachedSerializer$delegate.getValue();
    }
}
