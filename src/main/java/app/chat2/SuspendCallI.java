/*
 * Resuming stores the value in result, ORs Integer.MIN_VALUE into state and calls loadMetadata on
 * target with null, null, false and itself; owner, started, key and session are further fields
 * kept between calls.
 */
package app.chat2;

import app.task.MetadataRepository;

// Continuation state of MetadataRepository.loadMetadata.
public final class SuspendCallI extends fg.c_2 {
    public MetadataRepository owner;
    public boolean started;
    public Object result;
    public int state;
    public String key;
    public ni.o session;
    public final MetadataRepository target;
    public SuspendCallI(MetadataRepository target, fg.c_2 continuation) { super(continuation); this.target = target; }
    @Override public final Object invokeSuspend(Object result) { this.result = result; this.state |= Integer.MIN_VALUE; return target.loadMetadata(null, null, false, this); }
}
