/*
 * Stores an integer x/y pair with value equality and a kotlinx.serialization serializer. The
 * serializer writes x as element 0 and y as element 1. On reading, it accepts the two elements in
 * any order and records each one it sees as a bit in a mask. It then passes that mask to the
 * three-argument constructor, which rejects input that lacks either coordinate.
 */
package com.microblink.blinkid.core.geometry;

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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

@Serializable
public final class Point {
    public static final Companion Companion = new Companion(0);

    public final int x;

    public final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    // Used by the serializer; both coordinates must have been read (bits 1 and 2 of seenMask)
    public Point(int seenMask, int x, int y) {
        // A mask of 3 means both bit 1 (x) and bit 2 (y) are set. If only x was read, the mask is
        // 1 and 1 & 3 = 1, which is not 3, so the library helper throws a missing-field exception
        // that names the descriptor.
        if (3 != (seenMask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 3, $serializer.INSTANCE.getDescriptor());
            // The helper throws before this line runs; this throw only ends the path, so Java
            // accepts that the final fields are not assigned here.
            throw null;
        }
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Point)) {
            return false;
        }
        Point point = (Point) o;
        // Two points are equal only when both coordinates match, so (1,2) and (2,1) are different.
        if (x != point.x) {
            return false;
        }
        return y == point.y;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so the hash is 31*x + y; for example, (1,2)
        // hashes to 31 + 2 = 33.
        int hash = Integer.hashCode(x) * 31;
        return Integer.hashCode(y) + hash;
    }

    @Override
    public final String toString() {
        // Produces text such as "Point(x=1, y=2)".
        return new StringBuilder("Point(x=").append(x).append(", y=").append(y).append(')').toString();
    }

    /**
     * Hidden from Kotlin callers by the deprecation level; code reaches it through
     * Companion.serializer().
     */
    @Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
    public static final class $serializer implements GeneratedSerializer<Point> {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            // Elements get their indices in the order they are added, x = 0 and y = 1. Passing
            // false marks each one as required. Both serialize and deserialize rely on these
            // indices.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.microblink.blinkid.core.geometry.Point", INSTANCE, 2);
            generatedDescriptor.addElement("x", false);
            generatedDescriptor.addElement("y", false);
            descriptor = generatedDescriptor;
        }

        private $serializer() {}

        @Override
        public final void serialize(Encoder encoder, Point value) {
            Point point = (Point) value;
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeEncoder output = encoder.beginStructure(descriptor);
            output.encodeIntElement(descriptor, 0, point.x);
            output.encodeIntElement(descriptor, 1, point.y);
            output.endStructure(descriptor);
        }

        @Override
        public final KSerializer<?>[] childSerializers() {
            KSerializer<?>[] childSerializers = new KSerializer<?>[2];
            // Both elements are plain ints, so the same IntSerializer fills both slots.
            childSerializers[1] = childSerializers[0] = IntSerializer.INSTANCE;
            return childSerializers;
        }

        @Override
        public final Point deserialize(Decoder decoder) {
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeDecoder input = decoder.beginStructure(descriptor);
            boolean reading = true;
            int seenMask = 0;
            // These zeros never reach a Point on their own, because a missing element leaves its
            // mask bit clear and the constructor rejects it.
            int x = 0;
            int y = 0;
            while (reading) {
                // decodeElementIndex returns -1 when the structure has no more elements. If an
                // element appears twice, its later value overwrites the earlier one.
                int index = input.decodeElementIndex(descriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    x = input.decodeIntElement(descriptor, 0);
                    seenMask |= 1;
                } else if (index == 1) {
                    y = input.decodeIntElement(descriptor, 1);
                    seenMask |= 2;
                } else {
                    // Any index other than 0 or 1 has no element in the descriptor and fails here.
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(descriptor);
            return new Point(seenMask, x, y);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }
    }

    public static final class Companion {
        public Companion(int marker) {
            this();
        }

        private Companion() {}

        /**
         * Returns the single shared serializer rather than creating a new one.
         */
        public final KSerializer<Point> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
