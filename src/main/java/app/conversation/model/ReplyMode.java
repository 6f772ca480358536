/*
 * Defines two reply modes, NEW and REPEAT, with no serializer. getEntries returns the entries list
 * captured once when the class loads.
 */
package app.conversation.model;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum ReplyMode {
    NEW,
    REPEAT;

    private static final EnumEntries<ReplyMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ReplyMode> getEntries() {
        return $ENTRIES;
    }
}
