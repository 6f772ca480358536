/*
 * Subclass that adds nothing and only forwards its argument to the superclass constructor.
 */
package proto;

import com.google.protobuf.s_2;
import com.google.protobuf.u_2;

public final class ProtoWrapper extends s_2 {
    public ProtoWrapper(u_2 imageRequest) {
        super(imageRequest);
    }
}
