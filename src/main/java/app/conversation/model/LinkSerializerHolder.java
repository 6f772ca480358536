package app.conversation.model;

import kotlinx.serialization.KSerializer;

/**
 * Returns the shared LinkSerializer.INSTANCE on every serializer() call and creates nothing.
 */
public final class LinkSerializerHolder {
    public final KSerializer serializer() {
        return LinkSerializer.INSTANCE;
    }
}
