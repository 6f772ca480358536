/*
 * Serializes MessageActionState through EnumValueSerializer by passing the superclass every entry,
 * in declaration order, plus UNKNOWN as a separate argument.
 */
package app.conversation.model;

import serializers.EnumValueSerializer;

public final class BuyStateSerializer extends EnumValueSerializer {
    /**
     * Passing a zero-length array to toArray lets the list allocate a MessageActionState[] of the
     * right size, which is then widened to Enum[].
     */
    public static final BuyStateSerializer INSTANCE = new BuyStateSerializer((Enum[]) MessageActionState.getEntries().toArray(new MessageActionState[0]), MessageActionState.UNKNOWN);

    public BuyStateSerializer(Enum[] messageActionStateArr, Enum messageActionState) {
        super(messageActionStateArr, messageActionState);
    }
}
