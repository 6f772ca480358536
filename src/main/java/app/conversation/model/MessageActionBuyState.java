/*
 * Defines two purchase states, OFFERED and PAID, serialized by constant name through a plain enum
 * serializer with no per-constant serial names. Companion is a ConversationTypeCompanion, which
 * reads the serializer cached in $cachedSerializer$delegate. createSerializer calls the factory
 * directly instead of using that cache.
 */
package app.conversation.model;

import kotlin.Lazy;
import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.internal.EnumsKt;

import kotlin.LazyThreadSafetyMode;

import kotlin.LazyKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable
public enum MessageActionBuyState {
    OFFERED,
    PAID;

    public static final ConversationTypeCompanion Companion = new ConversationTypeCompanion();
    /**
     * In PUBLICATION mode, if threads race on first access, the first stored serializer wins and
     * is the one returned.
     */
    static final Lazy<KSerializer<Object>> $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SerializerInit(21));
    private static final EnumEntries<MessageActionBuyState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private static final KSerializer $cachedSerializer$lambda$2() {
        // With no name table the wire values are the constant names, so renaming a constant
        // changes the encoded form.
        return EnumsKt.createSimpleEnumSerializer("zendesk.conversationkit.android.model.MessageActionBuyState", values());
    }

    // Public entry point to the serializer factory above.
    public static KSerializer createSerializer() {
        return $cachedSerializer$lambda$2();
    }

    public static EnumEntries<MessageActionBuyState> getEntries() {
        return $ENTRIES;
    }
}
