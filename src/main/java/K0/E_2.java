/*
 * A constant implementation whose density and L value are both 1.0.
 */
package K0;

public final class E_2 implements f2.c_2 {
    @Override  // f2.c_2
    public final float L() {
        return 1.0f;
    }

    @Override  // f2.c_2
    public final float getDensity() {
        return 1.0f;
    }
}
