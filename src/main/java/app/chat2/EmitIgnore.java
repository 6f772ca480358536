package app.chat2;

public final class EmitIgnore implements Hg.i_2 {
    public static final EmitIgnore INSTANCE = new EmitIgnore();
    /**
     * Discards every value and never suspends. A non-null value of another type throws
     * ClassCastException.
     */
    @Override public final Object emit(Object value, dg.c_2 continuation) { Zf.A_2 unused = (Zf.A_2) value; return Zf.A_2.a; }
}
