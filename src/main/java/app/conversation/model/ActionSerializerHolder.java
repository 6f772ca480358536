package app.conversation.model;

import serialization.KSerializer;

/**
 * Companion-style accessor that returns the shared ActionSerializer.INSTANCE on every call.
 */
public final class ActionSerializerHolder {
    public final KSerializer serializer() {
        return ActionSerializer.INSTANCE;
    }
}
