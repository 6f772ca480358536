/*
 * Returns the shared DownloadFailedMessageSerializer.INSTANCE on every serializer() call and
 * creates nothing.
 */
package app.conversation.model;

import kotlinx.serialization.KSerializer;

public final class ParticipantSerializerHolder {
    public final KSerializer serializer() {
        return DownloadFailedMessageSerializer.INSTANCE;
    }
}
