package app.conversation.model;

import serialization.KSerializer;

public final class ConversationTypeCompanion {
    public final KSerializer serializer() {
        return (KSerializer) MessageActionBuyState.$cachedSerializer$delegate.getValue();
    }
}
