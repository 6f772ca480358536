package com.microblink.blinkid.core.result;

import app.background.ToStringHelper;

import Og.b;
import Og.j_2;
import Og.m_2;

import Qg.g_2;

import Sg.T_2;
import Sg.V_2;
import Sg.y_2;
import Sg.z_2;

import Ug.u_2;

import Zf.c_2;

/**
 * Equality, hashing and serialization all use the same four fields: x, y, width and height.
 */
@j_2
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
        // Bits 1, 2, 4 and 8 mark x, y, width and height as read. Any value other than 15 means a
        // field is missing: 7, for instance, lacks height. If the reporting call returns, throw
        // null still aborts construction.
        if (15 != (seenMask & 15)) {
            T_2.i(seenMask, 15, $serializer.INSTANCE.d());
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
        return Float.compare(this.x, rectangle.x) == 0 && Float.compare(this.y, rectangle.y) == 0 && Float.compare(this.width, rectangle.width) == 0 && Float.compare(this.height, rectangle.height) == 0;
    }

    public int hashCode() {
        // The fields are folded in the same order equals checks them. Float.hashCode agrees with
        // Float.compare, which treats NaN as equal to itself and 0.0 as different from -0.0.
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

    @c_2
    public static final class $serializer implements z_2 {
        public static final $serializer INSTANCE;
        private static final g_2 descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Fields 0 to 3 must stay in the same order as the encode calls and the decode
            // branches. All four are declared required.
            V_2 serialDescriptor = new V_2("com.microblink.blinkid.core.result.Rectangle", serializer, 4);
            serialDescriptor.k("x", false);
            serialDescriptor.k("y", false);
            serialDescriptor.k("width", false);
            serialDescriptor.k("height", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final void a(u_2 encoder, Object value) {
            Rectangle rectangle = (Rectangle) value;
            g_2 desc = descriptor;
            u_2 encoderBeginStructure = encoder.a(desc);
            encoderBeginStructure.j(desc, 0, rectangle.x);
            encoderBeginStructure.j(desc, 1, rectangle.y);
            encoderBeginStructure.j(desc, 2, rectangle.width);
            encoderBeginStructure.j(desc, 3, rectangle.height);
            encoderBeginStructure.x(desc);
        }

        @Override
        public final b[] b() {
            y_2 floatSerializer = y_2.a;
            // One float serializer per field index, in descriptor order.
            return new b[]{floatSerializer, floatSerializer, floatSerializer, floatSerializer};
        }

        @Override
        public final Object c(Rg.b decoder) {
            g_2 desc = descriptor;
            Rg.a_2 compositeDecoder = decoder.q(desc);
            int mask = 0;
            float x = 0.0f;
            float y = 0.0f;
            float width = 0.0f;
            float height = 0.0f;
            boolean decoding = true;
            // Fields may arrive in any order. Index -1 ends the structure, and an index above 3
            // throws. The mask records which fields were seen, so the constructor can reject
            // missing ones.
            while (decoding) {
                int index = compositeDecoder.t(desc);
                if (index == -1) {
                    decoding = false;
                } else if (index == 0) {
                    x = compositeDecoder.p(desc, 0);
                    mask |= 1;
                } else if (index == 1) {
                    y = compositeDecoder.p(desc, 1);
                    mask |= 2;
                } else if (index == 2) {
                    width = compositeDecoder.p(desc, 2);
                    mask |= 4;
                } else {
                    if (index != 3) {
                        throw new m_2(index);
                    }
                    height = compositeDecoder.p(desc, 3);
                    mask |= 8;
                }
            }
            compositeDecoder.e(desc);
            return new Rectangle(x, y, width, height, mask);
        }

        @Override
        public final g_2 d() {
            return descriptor;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }

        public final b serializer() {
            return $serializer.INSTANCE;
        }
    }
}
