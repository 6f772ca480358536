/*
 * Returns the shared AuthorSerializer.INSTANCE on every serializer() call and creates nothing.
 */
package app.conversation.model;

import kotlinx.serialization.KSerializer;

public final class AuthorSerializerHolder {
    public final KSerializer serializer() {
        return AuthorSerializer.INSTANCE;
    }
}
