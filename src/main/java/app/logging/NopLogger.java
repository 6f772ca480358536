/*
 * Logger that ignores every call. Each logging method does nothing, s returns false and getName
 * returns NOP. One shared INSTANCE is provided, and the class is Serializable.
 */
package app.logging;

import java.io.Serializable;

public final class NopLogger implements Ih.a_2, Serializable {
    public static final NopLogger INSTANCE = new NopLogger();

    @Override
    public final void F(String str) {
    }

    @Override
    public final void H(String str, Exception exc) {
    }

    @Override
    public final void g(String str, Bh.c_2 payload) {
    }

    @Override
    public final String getName() {
        return "NOP";
    }

    @Override
    public final void i(String str) {
    }

    @Override
    public final void m(String str, Object obj) {
    }

    @Override
    public final boolean s() {
        return false;
    }

    @Override
    public final String toString() {
        // Gives the fully qualified class name followed by (NOP), for example
        // app.logging.NopLogger(NOP).
        return getClass().getName().concat("(NOP)");
    }

    @Override
    public final void v(String str, Integer num, Object obj) {
    }
}
