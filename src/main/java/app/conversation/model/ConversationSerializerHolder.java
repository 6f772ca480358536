/*
 * Returns the serializer held in MessageStatus's cached Lazy, which is computed on the first
 * getValue() call and reused after that.
 */
package app.conversation.model;

import kotlinx.serialization.KSerializer;

import kotlin.Lazy;

public final class ConversationSerializerHolder {
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) MessageStatus.cachedSerializer).getValue();
    }
}
