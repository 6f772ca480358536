/*
 * Defines two conversation kinds. PERSONAL serializes as "personal", and GROUP serializes as
 * "sdkGroup", not as its constant name. $cachedSerializer$lambda$2 builds the serializer from the
 * qualified serial name, values() and the positional name table. Companion reads the cached copy
 * through $cachedSerializer$delegate, while createSerializer calls the factory directly.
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
public enum ConversationType {
    @SerialName("personal")
    PERSONAL,
    @SerialName("sdkGroup")
    GROUP;

    public static final ConversationTypeCompanionHolder Companion = new ConversationTypeCompanionHolder();
    /**
     * In PUBLICATION mode concurrent first reads may each compute a value, but only the first one
     * stored is kept and returned.
     */
    static final Lazy<KSerializer<Object>> $cachedSerializer$delegate = h_2.F(LazyThreadSafetyMode.PUBLICATION, new SerializerInitializer(16));
    private static final EnumEntries<ConversationType> $ENTRIES = ConversationUtils.enumEntries(values());

    private static final KSerializer $cachedSerializer$lambda$2() {
        // Names are matched to values() by index: index 1, GROUP, is written as "sdkGroup". Both
        // arrays must follow any change to the constants.
        return EnumSerializerFactory.createAnnotatedEnumSerializer("zendesk.conversationkit.android.model.ConversationType", values(), new String[]{"personal", "sdkGroup"}, new Annotation[][]{null, null});
    }

    // Public entry point to the serializer factory above.
    public static KSerializer createSerializer() {
        return $cachedSerializer$lambda$2();
    }

    public static EnumEntries<ConversationType> getEntries() {
        return $ENTRIES;
    }
}
