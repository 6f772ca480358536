/*
 * Returns the shared ActionSerializer.INSTANCE on every serializer() call and creates nothing.
 */
package app.conversation.model;

import kotlinx.serialization.KSerializer;

public final class ActionSerializerHolder {
    public final KSerializer serializer() {
        return ActionSerializer.INSTANCE;
    }
}
