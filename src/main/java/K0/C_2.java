/*
 * Wraps a zero-argument block and acts on it according to an integer kind. It can store the block
 * in a new c_2, run it and return its value or a fixed value, or pass it to a static helper.
 */
package K0;

import android.os.Handler;

import com.microblink.blinkid.ux.BlinkIdCameraScanningScreenKt;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.jvm.functions.Function0;

public final class C_2 implements Function0 {
    public final Function0 y;
    public final int x;

    public C_2(int kind, Function0 block) {
        this.x = kind;
        this.y = block;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        List list;
        switch (this.x) {
            case 0:
                // Kind 0 does not run the block; it puts it in a new c_2 along with two zero
                // values.
                return new c_2(0, 0.0f, this.y);
            case 1:
                return (Handler) this.y.invoke();
            case 2:
                // Kinds 2 and 3 do the same thing: run the block for its effect and report true.
                this.y.invoke();
                return Boolean.TRUE;
            case 3:
                this.y.invoke();
                return Boolean.TRUE;
            case 4:
                try {
                    {
                        Function0 function0 = this.y;
                        // The block may throw this checked exception; the unreachable throw lets Java catch it.
                        if (false) {
                            throw (SSLPeerUnverifiedException) null;
                        }
                        list = (List) function0.invoke();
                    }
                } catch (SSLPeerUnverifiedException ex) {
                    // If the block throws SSLPeerUnverifiedException, the fallback list ag.t_2.x
                    // is returned instead. Any other exception passes through.
                    list = ag.t_2.x;
                }
                return list;
            case 5:
                // Kind 5 hands the block to a static helper and returns that helper's result.
                return BlinkIdCameraScanningScreenKt.h(this.y);
            default:
                // Negative kinds and kinds above 5 run the block and return Zf.A_2.a.
                this.y.invoke();
                return Zf.A_2.a;
        }
    }
}
