/*
 * Re-enters MetadataRepository.syncMetadata on owner with a null first argument and itself, after
 * saving the resumed value in result and setting the sign bit of state.
 */
package app.chat2;

import app.task.MetadataRepository;

// Continuation state of MetadataRepository.syncMetadata.
public final class SuspendCallJ extends fg.c_2 {
    public int state;
    public Object result;
    public final MetadataRepository owner;
    public SuspendCallJ(MetadataRepository owner, fg.c_2 continuation) { super(continuation); this.owner = owner; }
    @Override public final Object invokeSuspend(Object result) { this.result = result; this.state |= Integer.MIN_VALUE; return owner.syncMetadata(null, this); }
}
