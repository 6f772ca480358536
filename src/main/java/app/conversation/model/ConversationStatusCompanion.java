/*
 * Returns ConversationStatus's cached serializer from its Lazy delegate.
 * ConversationStatus.Companion is an instance of this class.
 */
package app.conversation.model;

import kotlinx.serialization.KSerializer;

public final class ConversationStatusCompanion {
    public final KSerializer serializer() {
        return (KSerializer) ConversationStatus.$cachedSerializer$delegate.getValue();
    }
}
