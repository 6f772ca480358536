/*
 * Returns the shared MessageSerializer.INSTANCE on every serializer() call and creates nothing.
 */
package app.conversation.model;

import kotlinx.serialization.KSerializer;

public final class MessageSerializerHolder {
    public final KSerializer serializer() {
        return MessageSerializer.INSTANCE;
    }
}
