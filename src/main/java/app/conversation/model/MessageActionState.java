package app.conversation.model;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.Serializable;

/**
 * Encoded through BuyStateSerializer rather than a generated serializer, so the entries and
 * UNKNOWN set there must track these constants. The wire names are the constants' names in lower
 * case: "queued" and "assigned".
 */
@Serializable(with = BuyStateSerializer.class)
public enum MessageActionState {
    QUEUED,
    ASSIGNED,
    UNKNOWN;

    public static final BuyStateSerializerHolder Companion = new BuyStateSerializerHolder();
    private static final EnumEntries<MessageActionState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MessageActionState> getEntries() {
        return $ENTRIES;
    }
}
