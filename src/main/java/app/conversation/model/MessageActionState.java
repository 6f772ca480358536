package app.conversation.model;

import kotlin.enums.EnumEntries;

import enums.ConversationUtils;

import serialization.SerialName;
import serialization.Serializable;

/**
 * Encoded through BuyStateSerializer rather than a generated serializer, so the entries and
 * UNKNOWN set there must track these constants.
 */
@Serializable(with = BuyStateSerializer.class)
public enum MessageActionState {
    @SerialName("queued")
    QUEUED,
    @SerialName("assigned")
    ASSIGNED,
    UNKNOWN;

    public static final BuyStateSerializerHolder Companion = new BuyStateSerializerHolder();
    private static final EnumEntries<MessageActionState> $ENTRIES = ConversationUtils.enumEntries(values());

    public static EnumEntries<MessageActionState> getEntries() {
        return $ENTRIES;
    }
}
