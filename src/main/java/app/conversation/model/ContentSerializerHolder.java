/*
 * Returns the shared ContentSerializer.INSTANCE on every serializer() call and creates nothing.
 */
package app.conversation.model;

import kotlinx.serialization.KSerializer;

public final class ContentSerializerHolder {
    public final KSerializer serializer() {
        return ContentSerializer.INSTANCE;
    }
}
