/*
 * Saved state for resuming CollectorAdapter.emit, holding result, state and owner.
 */
package app.chat2;

import app.background.CollectorAdapter;

// Continuation state of CollectorAdapter.emit.
public final class EmitCallA extends fg.c_2 {
    public Object result;
    public int state;
    public final CollectorAdapter owner;
    public EmitCallA(CollectorAdapter owner, dg.c_2 continuation) { super(continuation); this.owner = owner; }
    /**
     * Stores the value, ORs Integer.MIN_VALUE into state (1 becomes -2147483647) and calls
     * owner.emit(null, this).
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; this.state |= Integer.MIN_VALUE; return owner.emit(null, this); }
}
