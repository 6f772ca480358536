package com.microblink.blinkid.core.geometry;

import A.a_2;

import Og.b;
import Og.j_2;
import Og.m_2;

import Qg.g_2;

import Sg.E_2;
import Sg.T_2;
import Sg.V_2;
import Sg.z_2;

import Ug.u_2;

import Zf.c_2;

@j_2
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
        // Any mask missing either bit never reaches the assignments below, so a point is never
        // built with a defaulted coordinate.
        if (3 != (seenMask & 3)) {
            T_2.i(seenMask, 3, $serializer.INSTANCE.d());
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
        if (x != point.x) {
            return false;
        }
        return y == point.y;
    }

    @Override
    public final int hashCode() {
        // Same fields as equals, so equal points hash alike; e.g. Point(2, 3) gives 2 * 31 + 3 =
        // 65.
        int hash = Integer.hashCode(x) * 31;
        return Integer.hashCode(y) + hash;
    }

    @Override
    public final String toString() {
        return a_2.l(new StringBuilder("Point(x=").append(x).append(", y="), y, ')');
    }

    @c_2
    public static final class $serializer implements z_2 {
        public static final $serializer INSTANCE = new $serializer();
        private static final g_2 descriptor;

        static {
            // Element order fixes the indices used by both directions: x is 0 and y is 1.
            V_2 generatedDescriptor = new V_2("com.microblink.blinkid.core.geometry.Point", INSTANCE, 2);
            generatedDescriptor.k("x", false);
            generatedDescriptor.k("y", false);
            descriptor = generatedDescriptor;
        }

        private $serializer() {}

        @Override
        public final void a(u_2 encoder, Object value) {
            Point point = (Point) value;
            g_2 descriptor = $serializer.descriptor;
            u_2 output = encoder.a(descriptor);
            output.n(0, point.x, descriptor);
            output.n(1, point.y, descriptor);
            output.x(descriptor);
        }

        @Override
        public final b[] b() {
            b[] childSerializers = new b[2];
            // Both coordinates share one element serializer, one slot per descriptor element.
            childSerializers[1] = childSerializers[0] = E_2.a;
            return childSerializers;
        }

        @Override
        public final Object c(Rg.b decoder) {
            g_2 descriptor = $serializer.descriptor;
            Rg.a_2 input = decoder.q(descriptor);
            boolean reading = true;
            // Bit 1 marks x as read and bit 2 marks y; the constructor requires both.
            int seenMask = 0;
            int x = 0;
            int y = 0;
            // Fields may arrive in either order until index -1; a repeated field keeps its last
            // value, and any other index throws.
            while (reading) {
                int index = input.t(descriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    x = input.i(descriptor, 0);
                    seenMask |= 1;
                } else if (index == 1) {
                    y = input.i(descriptor, 1);
                    seenMask |= 2;
                } else {
                    throw new m_2(index);
                }
            }
            input.e(descriptor);
            return new Point(seenMask, x, y);
        }

        @Override
        public final g_2 d() {
            return descriptor;
        }
    }

    public static final class Companion {
        public Companion(int marker) {
            this();
        }

        private Companion() {}

        public final b serializer() {
            return $serializer.INSTANCE;
        }
    }
}
