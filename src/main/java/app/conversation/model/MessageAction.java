/*
 * Base of the serializable message actions. Each action holds an ActionType, and write encodes
 * only that type as element 0 of the given descriptor. The type's serializer lives in
 * cachedSerializers[0], a Lazy built in PUBLICATION mode in the static block, so it is resolved on
 * the first write.
 */
package app.conversation.model;

import kotlin.Lazy;

import encoding.CompositeEncoder;

import stdlib.LazyThreadSafetyMode;

import app.descriptors.Descriptor;

import app.miraren.core.utility.h_2;

import kotlinx.serialization.KSerializer;
import serialization.Serializable;

@Serializable
public abstract class MessageAction {
    public static final MessageActionCompanion Companion = new MessageActionCompanion();
    /**
     * Indexed by element position; only slot 0, the type field, is filled.
     */
    public static final Lazy<KSerializer<Object>>[] cachedSerializers;
    public static final Object cachedSerializer;

    public final ActionType type;

    public MessageAction(ActionType type) {
        this.type = type;
    }

    public abstract String getTypeName();

    // The int argument is ignored.
    public MessageAction(ActionType type, int i) {
        this.type = type;
    }

    /**
     * Writes the type field alone; any other elements must be encoded by the caller. Index 0 must
     * be the position of type in the descriptor.
     */
    public static final void write(MessageAction messageAction, CompositeEncoder compositeEncoder, Descriptor descriptor) {
        compositeEncoder.encodeSerializableElement(descriptor, 0, (KSerializer) cachedSerializers[0].getValue(), messageAction.type);
    }

    static {
        LazyThreadSafetyMode lazyThreadSafetyMode = LazyThreadSafetyMode.PUBLICATION;
        cachedSerializers = new Lazy[]{h_2.F(lazyThreadSafetyMode, new SerializerInit(1))};
        // cachedSerializer is a separate Lazy from SerializerInit(2), kept apart from the
        // per-element array.
        cachedSerializer = h_2.F(lazyThreadSafetyMode, new SerializerInit(2));
    }
}
