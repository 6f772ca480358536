/*
 * Returns the shared WaitTimeDataSerializer.INSTANCE on every serializer() call and creates
 * nothing.
 */
package app.conversation.model;

import kotlinx.serialization.KSerializer;

public final class TypingSerializerHolder {
    public final KSerializer serializer() {
        return WaitTimeDataSerializer.INSTANCE;
    }
}
