/*
 * Defines two conversation states that serialize as "active" and "idle".
 * $cachedSerializer$lambda$2 builds the serializer from the qualified serial name, the values()
 * array and one wire name per constant. Companion reads the cached copy through
 * $cachedSerializer$delegate. createSerializer calls the factory directly and does not use that
 * cache.
 */
package app.conversation.model;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.enums.EnumEntries;

import enums.ConversationUtils;

import lambdas.SerializerInitializer;

import enumserializers.EnumSerializerFactory;

import stdlib.LazyThreadSafetyMode;

import app.miraren.core.utility.h_2;

import kotlinx.serialization.KSerializer;
import serialization.SerialName;
import serialization.Serializable;

@Serializable
public enum ConversationStatus {
    @SerialName("active")
    ACTIVE,
    @SerialName("idle")
    IDLE;

    public static final ConversationStatusCompanion Companion = new ConversationStatusCompanion();
    /**
     * In PUBLICATION mode several threads may race to compute the value, but every reader then
     * sees the first value that was stored.
     */
    static final Lazy<KSerializer<Object>> $cachedSerializer$delegate = h_2.F(LazyThreadSafetyMode.PUBLICATION, new SerializerInitializer(15));
    private static final EnumEntries<ConversationStatus> $ENTRIES = ConversationUtils.enumEntries(values());

    private static final KSerializer $cachedSerializer$lambda$2() {
        // Wire names and annotation slots are matched to values() by position, so adding or
        // reordering constants means updating both arrays to the same length and order.
        return EnumSerializerFactory.createAnnotatedEnumSerializer("zendesk.conversationkit.android.model.ConversationStatus", values(), new String[]{"active", "idle"}, new Annotation[][]{null, null});
    }

    // Public entry point to the serializer factory above.
    public static KSerializer createSerializer() {
        return $cachedSerializer$lambda$2();
    }

    public static EnumEntries<ConversationStatus> getEntries() {
        return $ENTRIES;
    }
}
