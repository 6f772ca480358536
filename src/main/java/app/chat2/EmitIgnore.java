/*
 * Shared FlowCollector that casts each emitted value to Unit, discards it and returns Unit at
 * once; non-Unit values throw ClassCastException.
 */
package app.chat2;

public final class EmitIgnore implements kotlinx.coroutines.flow.FlowCollector<Object> {
    public static final EmitIgnore INSTANCE = new EmitIgnore();
    @Override public final Object emit(Object value, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) { kotlin.Unit unused = (kotlin.Unit) value; return kotlin.Unit.INSTANCE; }
}
