/*
 * Holds one group of measured b0_2 items and their placed positions. The constructor records the
 * largest cross size: the y extent of each item while g is false. b() lays the items out end to
 * end from a start offset, storing an (x, y) pair per item in i. a() then shifts the start offset
 * j and every main-axis coordinate by a delta. The field k stays Integer.MIN_VALUE until the first
 * b() call.
 */
package K0;

import C0.k0_2;

import I1.b0_2;

import java.util.List;

public final class g_2 {
    public int j;
    public final f2.l_2 f;
    public final k1.c_2 e;
    public final int a;
    public final int h;
    public final long c;
    public final Object d;
    public final boolean g;
    /**
     * Two ints per item: index 2n is the x and index 2n + 1 is the y of item n. All entries are 0
     * until b() runs.
     */
    public final int[] i;
    public final List b;
    /**
     * The container size along the main axis from the last b() call: height when g is true, width
     * otherwise.
     */
    public int k;

    public g_2(int index, int unusedValue, List items, long packed, Object key, k1.c_2 verticalAlignment, f2.l_2 layoutDirection) {
        k0_2 reason = k0_2.Vertical;
        this.a = index;
        this.b = items;
        this.c = packed;
        this.d = key;
        this.e = verticalAlignment;
        this.f = layoutDirection;
        k0_2 reason2 = k0_2.Vertical;
        int position = 0;
        this.g = false;
        int count = items.size();
        int maxCrossAxisSize = 0;
        for (; position < count; position++) {
            b0_2 measuredItem = (b0_2) items.get(position);
            // Example: items with y sizes 40, 60 and 50 give h = 60. An empty list gives h = 0 and
            // an empty i.
            maxCrossAxisSize = Math.max(maxCrossAxisSize, !this.g ? measuredItem.y : measuredItem.x);
        }
        this.h = maxCrossAxisSize;
        this.i = new int[this.b.size() * 2];
        this.k = Integer.MIN_VALUE;
    }

    public final void a(int delta) {
        // j accumulates, so two calls with 3 and 4 shift it by 7 in total.
        this.j += delta;
        int[] positions = this.i;
        int length = positions.length;
        for (int position = 0; position < length; position++) {
            boolean vertical = this.g;
            // Only the main-axis coordinate of each (x, y) pair moves.
            if (vertical && position % 2 == 1 || !vertical && position % 2 == 0) {
                // Example: with g false, i = {10, 5, 40, 8} and a(3) gives {13, 5, 43, 8}.
                positions[position] += delta;
            }
        }
    }

    /**
     * Rewrites every pair in i from scratch and resets j and k, so earlier a() shifts are
     * discarded. On the path where g is false, e must be non-null, or the method throws after
     * calling F0.a_2.b.
     */
    public final void b(int offset, int width, int height) {
        this.j = offset;
        boolean vertical = this.g;
        this.k = vertical ? height : width;
        List list = this.b;
        int count = list.size();
        for (int position = 0; position < count; position++) {
            b0_2 measuredItem = (b0_2) list.get(position);
            int slot = position * 2;
            int[] positions = this.i;
            int mainAxisSize;
            if (vertical) {
                // The item is centred in the width: (width - item x) / 2, rounded. For example,
                // width 100 and item 40 give 30.
                float centered = (width - measuredItem.x) / 2.0f;
                f2.l_2 ltr = f2.l_2.Ltr;
                f2.l_2 direction = this.f;
                float bias = 0.0f;
                if (direction != ltr) {
                    bias = 0.0f * -1;
                }
                positions[slot] = Math.round((1 + bias) * centered);
                slot++;
                positions[slot] = offset;
                mainAxisSize = measuredItem.y;
            } else {
                positions[slot] = offset;
                slot++;
                k1.c_2 alignment = this.e;
                if (alignment == null) {
                    F0.a_2.b("null verticalAlignment");
                    throw new A9.b(15);
                }
                // The y comes from e.a, given the item's y size and the height.
                positions[slot] = alignment.a(measuredItem.y, height);
                mainAxisSize = measuredItem.x;
            }
            // Example: offset 10 and item widths 30 and 50 give x positions 10 and 40, and the
            // running offset ends at 90.
            offset += mainAxisSize;
        }
    }
}
