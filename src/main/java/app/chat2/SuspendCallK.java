/*
 * Besides result and state it keeps an rk.a_2 target and a key; resuming saves the value, sets the
 * top bit of state and calls saveMetadata with three nulls and itself.
 */
package app.chat2;

import app.task.MetadataRepository;

// Continuation state of MetadataRepository.saveMetadata.
public final class SuspendCallK extends fg.c_2 {
    public Object result;
    public int state;
    public rk.a_2 target;
    public String key;
    public final MetadataRepository owner;
    public SuspendCallK(MetadataRepository owner, fg.c_2 continuation) { super(continuation); this.owner = owner; }
    @Override public final Object invokeSuspend(Object result) { this.result = result; this.state |= Integer.MIN_VALUE; return owner.saveMetadata(null, null, null, this); }
}
