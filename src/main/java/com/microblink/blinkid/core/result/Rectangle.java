/*
 * Defines an immutable float rectangle given by origin x, y, width and height, with value equality
 * and a kotlinx.serialization serializer. The $serializer singleton writes the four floats as
 * elements 0 to 3 and reads them back in any order, recording each element it sees as one bit of a
 * mask. The mask-checking constructor then rejects the object unless all four bits are set.
 * Companion.serializer hands out that same singleton.
 */
package com.microblink.blinkid.core.result;

import app.background.ToStringHelper;

import kotlin.Deprecated;
import kotlin.DeprecationLevel;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

@Serializable
public final class Rectangle {

    public static final Companion Companion = new Companion(0);
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    public Rectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    // Used by the serializer; all four fields must have been read
    public Rectangle(float x, float y, float width, float height, int seenMask) {
        // Bits 0 to 3 stand for x, y, width and height, and 15 means all four were decoded. For
        // example, input lacking height leaves mask 7; since 7 & 15 is not 15, a missing-field
        // exception is thrown using the descriptor.
        if (15 != (seenMask & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 15, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Rectangle)) {
            return false;
        }
        Rectangle rectangle = (Rectangle) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        return Float.compare(this.x, rectangle.x) == 0 && Float.compare(this.y, rectangle.y) == 0 && Float.compare(this.width, rectangle.width) == 0 && Float.compare(this.height, rectangle.height) == 0;
    }

    public int hashCode() {
        // Folds y and then width into the hash of x scaled by 31 through
        // ToStringHelper.combineHash; the hash of height is added last.
        int hash = ToStringHelper.combineHash(ToStringHelper.combineHash(Float.hashCode(this.x) * 31, this.y, 31), this.width, 31);
        return Float.hashCode(this.height) + hash;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("Rectangle(x=");
        sb.append(this.x);
        sb.append(", y=");
        sb.append(this.y);
        sb.append(", width=");
        sb.append(this.width);
        sb.append(", height=");
        return ToStringHelper.appendLast(sb, this.height, ')');
    }

    @Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
    public static final class $serializer implements GeneratedSerializer<Rectangle> {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The descriptor carries the class name as its serial name and exactly four elements;
            // the false flag marks each element as required, so none may be left out of the input.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.microblink.blinkid.core.result.Rectangle", serializer, 4);
            serialDescriptor.addElement("x", false);
            serialDescriptor.addElement("y", false);
            serialDescriptor.addElement("width", false);
            serialDescriptor.addElement("height", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final void serialize(Encoder encoder, Rectangle value) {
            Rectangle rectangle = (Rectangle) value;
            SerialDescriptor desc = descriptor;
            CompositeEncoder encoderBeginStructure = encoder.beginStructure(desc);
            // Element indices 0 to 3 must match the order of the addElement calls and the bit
            // positions used in deserialize.
            encoderBeginStructure.encodeFloatElement(desc, 0, rectangle.x);
            encoderBeginStructure.encodeFloatElement(desc, 1, rectangle.y);
            encoderBeginStructure.encodeFloatElement(desc, 2, rectangle.width);
            encoderBeginStructure.encodeFloatElement(desc, 3, rectangle.height);
            encoderBeginStructure.endStructure(desc);
        }

        @Override
        public final KSerializer<?>[] childSerializers() {
            FloatSerializer floatSerializer = FloatSerializer.INSTANCE;
            // One float serializer per element, in element index order.
            return new KSerializer<?>[]{floatSerializer, floatSerializer, floatSerializer, floatSerializer};
        }

        @Override
        public final Rectangle deserialize(Decoder decoder) {
            SerialDescriptor desc = descriptor;
            CompositeDecoder compositeDecoder = decoder.beginStructure(desc);
            int mask = 0;
            float x = 0.0f;
            float y = 0.0f;
            float width = 0.0f;
            float height = 0.0f;
            boolean decoding = true;
            while (decoding) {
                // -1 is CompositeDecoder.DECODE_DONE and ends the loop. Other indices come from
                // the input and may arrive in any order or more than once; a repeated element
                // keeps its later value, and its bit stays set.
                int index = compositeDecoder.decodeElementIndex(desc);
                if (index == -1) {
                    decoding = false;
                } else if (index == 0) {
                    x = compositeDecoder.decodeFloatElement(desc, 0);
                    mask |= 1;
                } else if (index == 1) {
                    y = compositeDecoder.decodeFloatElement(desc, 1);
                    mask |= 2;
                } else if (index == 2) {
                    width = compositeDecoder.decodeFloatElement(desc, 2);
                    mask |= 4;
                } else {
                    // Any index above 3 is rejected with UnknownFieldException rather than
                    // skipped.
                    if (index != 3) {
                        throw new UnknownFieldException(index);
                    }
                    height = compositeDecoder.decodeFloatElement(desc, 3);
                    mask |= 8;
                }
            }
            compositeDecoder.endStructure(desc);
            // The 0.0f defaults never reach a caller: if any field was absent, the constructor
            // throws instead of building a rectangle.
            return new Rectangle(x, y, width, height, mask);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }

        /**
         * Always returns the shared $serializer singleton, so serializing through the companion
         * and through the generated class uses the same descriptor and element order.
         */
        public final KSerializer<Rectangle> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
