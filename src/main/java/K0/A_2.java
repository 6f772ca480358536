/*
 * Holds the saved state of a suspended B_2.q call. When resumed, it stores the result, sets the
 * sign bit of v0, and calls B_2.q again with itself.
 */
package K0;

import B0.n0_2;

public final class A_2 extends fg.c_2 {
    public fg.j_2 X;
    public int v0;
    public final B_2 Z;
    public Object Y;
    public n0_2 y;
    public B_2 x;

    public A_2(B_2 owner, fg.c_2 continuation) {
        this.Z = owner;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.Y = result;
        this.v0 |= Integer.MIN_VALUE;
        return B_2.q(Z, null, null, this);
    }
}
