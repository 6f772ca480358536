/*
 * Returns the shared ShareMessageSerializer.INSTANCE on every serializer() call and creates
 * nothing.
 */
package app.conversation.model;

import kotlinx.serialization.KSerializer;

public final class StatusSerializerHolder {
    public final KSerializer serializer() {
        return ShareMessageSerializer.INSTANCE;
    }
}
