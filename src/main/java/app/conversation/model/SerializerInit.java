package app.conversation.model;

import kotlin.jvm.functions.Function0;

/**
 * Lazy initializer of a model enum's cached serializer; kind 21 is MessageActionBuyState.
 */
public final class SerializerInit implements Function0 {
    public final int kind;

    public SerializerInit(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 21) {
            return MessageActionBuyState.createSerializer();
        }
        throw new IllegalStateException("No serializer for kind " + this.kind);
    }
}
