/*
 * Always hands out the same PersistenceItemSerializer.INSTANCE as the serializer.
 */
package app.persistence;

import kotlinx.serialization.KSerializer;

public final class PersistenceSerializerCompanion {
    public final KSerializer serializer() {
        return PersistenceItemSerializer.INSTANCE;
    }
}
