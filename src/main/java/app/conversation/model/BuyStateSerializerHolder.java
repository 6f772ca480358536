/*
 * Returns the shared BuyStateSerializer.INSTANCE on every serializer() call and creates nothing.
 */
package app.conversation.model;

import kotlinx.serialization.KSerializer;

public final class BuyStateSerializerHolder {
    public final KSerializer serializer() {
        return BuyStateSerializer.INSTANCE;
    }
}
