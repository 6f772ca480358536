/*
 * Holds the saved state of a suspended H_2.a call. On resume it stores the result, sets the sign
 * bit of X, and calls H_2.a again with itself.
 */
package K0;

public final class G_2 extends fg.c_2 {
    public final H_2 y;
    public Object x;
    public int X;

    public G_2(H_2 owner, fg.c_2 continuation) {
        this.y = owner;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.x = result;
        this.X |= Integer.MIN_VALUE;
        return this.y.a(null, 0.0f, this);
    }
}
