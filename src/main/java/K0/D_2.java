/*
 * A fixed result: width and height are zero, a() returns the ag.u_2.x map, and b() does nothing.
 * F_2 uses it as the result inside its default t_2.
 */
package K0;

import I1.P_2;

import java.util.Map;

public final class D_2 implements P_2 {
    @Override  // I1.P_2
    public final Map a() {
        return ag.u_2.x;
    }

    @Override  // I1.P_2
    public final int getHeight() {
        return 0;
    }

    @Override  // I1.P_2
    public final int getWidth() {
        return 0;
    }

    @Override  // I1.P_2
    public final void b() {
    }
}
