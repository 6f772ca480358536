package app.conversation.model;

import kotlinx.serialization.KSerializer;

/**
 * Returns the shared FailedSerializer.INSTANCE on every serializer() call and creates nothing.
 */
public final class ImageSerializerHolder {
    public final KSerializer serializer() {
        return FailedSerializer.INSTANCE;
    }
}
