/*
 * Overrides b to hand the sink b.INSTANCE through c, then Boolean.FALSE through a, in that order.
 */
package app.defaults;

import Cf.m_2;
import Cf.n_2;

import Hf.b;

public final class FalseDefaultWriter extends m_2 {
    @Override
    public final void b(n_2 sink) {
        sink.c(b.INSTANCE);
        sink.a(Boolean.FALSE);
    }
}
